/*
 * Checks the package rules. Playback is allowed when content and user package masks share a bit,
 * partner providers are matched ignoring case, and package names come from a global string
 * provider that is reset after each test.
 */
package app1001.common.domain.model.subscription

import app.strings.StringResourceProvider
import app1001.common.domain.model.isp.ContentProviderType
import app1001.common.domain.model.mika.SubscriptionProvider
import app1001.common.domain.model.mika.assets.MikaAssetsItem
import app1001.common.domain.model.safeMode.SafeModeValues
import mika.mapping.toPremiumContentType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PremiumContentTypeTest {
    /**
     * PackageNameMapper holds its provider globally, so resetting it after each test keeps an
     * initialized provider from changing other tests' results.
     */
    @After
    fun resetNames() = PackageNameMapper.reset()

    @Test
    fun contentPlaysWhenFreeOrWhenTheUserSharesAPackageBit() {
        assertTrue(PremiumContentType.free().canPlay(0))
        // Playing needs a non-zero AND of the masks: 0b0100 AND 0b0110 gives 0b0100, so it plays,
        // while 0b0100 AND 0b0011 gives 0, so it does not.
        assertTrue(PremiumContentType(packageType = 0b0100).canPlay(0b0110))
        assertFalse(PremiumContentType(packageType = 0b0100).canPlay(0b0011))
        assertTrue(0b0110.canPlay(PremiumContentType(packageType = 0b0100)))
        assertFalse(0b0011.canPlay(PremiumContentType(packageType = 0b0100)))
    }

    @Test
    fun partnerContentIsRecognisedIgnoringCase() {
        assertEquals(ContentProviderType.OSN, PremiumContentType(2, "OSN").thirdPartyContentType())
        assertEquals(ContentProviderType.TOD, PremiumContentType(2, "tod").thirdPartyContentType())
        // A provider name that ContentProviderType does not know is not third-party content.
        assertFalse(PremiumContentType(2, "starzplay").isThirdPartyContent())
    }

    @Test
    fun backendKeysMatchIgnoringCase() {
        assertEquals(PremiumContentType(2, "osn"), MikaAssetsItem(externalSource = "OSN", requiredPackage = 2).toPremiumContentType())
        assertTrue(SubscriptionProvider(type = "Telecom").isTelecomOrIsp())
        assertEquals(SafeModeValues.ON, SafeModeValues.valueFor("on"))
    }

    @Test
    fun firstPartnerFlagSetNamesTheProviderElseProviderIdDoes() {
        assertEquals("starzplay", PremiumContentType.valueFor(4, false, true, true, false, false, false, "x").subContentProvider)
        // The first true flag after the package decides the name. With none set, the last argument
        // becomes the provider.
        assertEquals("wide", PremiumContentType.valueFor(4, false, false, false, false, true, true, "x").subContentProvider)
        assertEquals(PremiumContentType(4, "rotana"), PremiumContentType.valueFor(4, false, false, false, false, false, false, "rotana"))
    }

    @Test
    fun packageNameComesFromStringsWithFreeAndUnknownFallbacks() {
        assertEquals("Free", packageName(0))
        assertEquals("Unknown", packageName(3))
        PackageNameMapper.initialize(object : StringResourceProvider {
            override fun get(id: Int, vararg formatArgs: Any?) = ""
            override fun getString(key: String) = if (key == "packageCode3Plan") "Premium" else key
        })
        assertEquals("Premium", packageName(3))
        // Only the key for code 3 resolves; code 5 stays Unknown even with a provider in place.
        assertEquals("Unknown", packageName(5))
    }
}
