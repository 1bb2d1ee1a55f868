/*
 * Checks decoding of the remote configuration with unknown keys ignored, and which maintenance
 * block getMaintenance returns: the top-level one when present, else the one under features.
 */
package app1001.common.domain.model.mika

import app1001.common.domain.model.mika.MikaConfigurationResponse.Companion.isEmpty
import kotlinx.serialization.json.Json
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MikaConfigurationResponseTest {
    private val json = Json { ignoreUnknownKeys = true }

    @Test
    fun remoteConfigDecodesWithDefaultsForMissingKeys() {
        val config = json.decodeFromString<MikaConfigurationResponse>("""{"appName":"1001","otpLength":6,"unknown":1}""")
        assertFalse(config.getMaintenance().isMaintenanceEnabled())
        // EMPTY counts as empty while a default-built response does not, so isEmpty does not
        // simply test for default values.
        assertTrue(MikaConfigurationResponse.EMPTY.isEmpty())
        assertFalse(MikaConfigurationResponse().isEmpty())
    }

    @Test
    fun topLevelMaintenanceWinsOverTheOneUnderFeatures() {
        val config = json.decodeFromString<MikaConfigurationResponse>(
            """{"maintenance":{"mode":"planned","type":"partial","enabled":true,"affectedSections":["Videos"]},
               "features":{"maintenance":{"mode":"unplanned","enabled":true}}}""",
        )
        val maintenance = config.getMaintenance()
        assertTrue(maintenance.isPartialMaintenanceEnabled())
        // Section matching is lenient: the lower-case singular video matches the listed Videos,
        // while live does not.
        assertTrue(maintenance.affectsSection("video"))
        assertFalse(maintenance.affectsSection("live"))
    }

    @Test
    fun maintenanceUnderFeaturesAppliesWhenTopLevelIsAbsent() {
        val config = json.decodeFromString<MikaConfigurationResponse>("""{"features":{"maintenance":{"mode":"unexpected","enabled":true}}}""")
        val maintenance = config.getMaintenance()
        // A mode of unexpected is read as unplanned and as full maintenance, and full maintenance
        // reports no single affected section.
        assertTrue(maintenance.isUnplanned())
        assertTrue(maintenance.isFullMaintenanceEnabled())
        assertFalse(maintenance.affectsSection("video"))
    }
}
