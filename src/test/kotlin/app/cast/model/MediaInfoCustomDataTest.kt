/*
 * Round-trips MediaInfoCustomData and DrmConfig through kotlinx Json with their serializers. It
 * checks which fields are left out, what absent fields decode to, and that a missing licenseUrl is
 * rejected.
 */
package app.cast.model

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test

/** The custom data sent with cast media: its hand-written serializers' defaults and rules. */
class MediaInfoCustomDataTest {
    @Test
    fun roundTripOmitsWidevineAndRestoresIt() {
        val data = MediaInfoCustomData(
            DrmConfig("http://localhost/license"),
            mapOf("title" to "T"),
            CAFSourceOptions(withCredentials = true),
        )
        val text = Json.encodeToString(MediaInfoCustomData.serializer(), data)
        // widevine is the default protection system, so it is left out when encoding and restored
        // when decoding.
        assertFalse(text.contains("widevine"))
        assertEquals(data, Json.decodeFromString(MediaInfoCustomData.serializer(), text))

        // A non-default system is written and read back unchanged.
        val playready = DrmConfig(ProtectionSystem.playready, "http://localhost/l", null, null)
        val encoded = Json.encodeToString(DrmConfig.serializer(), playready)
        assertEquals(playready, Json.decodeFromString(DrmConfig.serializer(), encoded))
    }

    @Test
    fun absentFieldsReadAsDefaults() {
        val data = Json.decodeFromString(MediaInfoCustomData.serializer(), """{"drm":{"licenseUrl":"u"}}""")
        assertEquals(DrmConfig(ProtectionSystem.widevine, "u", null, null), data.drm)
        assertNull(data.metadata)
        assertNull(data.options)
    }

    @Test(expected = SerializationException::class)
    fun licenseUrlIsRequired() {
        // Decoding without licenseUrl must throw SerializationException, which the annotation
        // expects.
        Json.decodeFromString(DrmConfig.serializer(), """{"protectionSystem":"widevine"}""")
    }
}
