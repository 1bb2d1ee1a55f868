/*
 * Checks that the program's kotlinx.serialization serializers for Bitmovin player configuration
 * write the expected JSON keys and read it back. Every test encodes with the same Json settings
 * the program uses, and the playback test adds a contextual serializer for DecoderConfig on a copy
 * of it. Encoding checks pin key names, nesting and sometimes key order by full-string or
 * substring match. Decoding checks compare against the original object or, for an empty JSON
 * object, against the class's no-argument default.
 */
package player.serializers

import com.bitmovin.player.api.PlaybackConfig
import com.bitmovin.player.api.SeekMode
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.decoder.DecoderConfig
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.ui.ScalingMode
import com.bitmovin.player.api.ui.StyleConfig
import id3.frame.PrivFrame
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class PlayerConfigJsonTest {
    // The settings the program gives every player JSON (app/playerdata/LambdaDispatcher).
    private val json = Json {
        // Default-valued fields are written too; the tests depend on this, for example
        // "muted":false and "requestConfig":null.
        encodeDefaults = true
        classDiscriminator = "jvmType"
        // Decoding skips keys the serializers do not know instead of throwing.
        ignoreUnknownKeys = true
    }

    @Test
    fun clearKeyEntriesRoundTripAsClearKeyConfig() {
        val config = ClearKeyConfig(entries = listOf(ClearKeyConfigEntry("k1", "id1"), ClearKeyConfigEntry("k2")))
        // Set away from its default so the decoded object must carry the flag back rather than
        // reapply the default.
        config.isLicenseRenewable = false
        val text = json.encodeToString(DrmConfigSerializer, config)
        // A ClearKey config has no license URL or headers, so its requestConfig is written as
        // null.
        assertTrue(text, text.contains("""requestConfig":null"""))
        val back = json.decodeFromString(DrmConfigSerializer, text) as ClearKeyConfig
        // The second entry is built from one argument only, so an entry with a missing part must
        // survive the round trip as well.
        assertEquals(config.entries, back.entries)
        assertFalse(back.isLicenseRenewable)
    }

    @Test
    fun licenseUrlAndHeadersTravelInTheRequestConfigAndComeBackAsWidevine() {
        val config = WidevineConfig("https://license.invalid/wv")
        config.httpHeaders = mutableMapOf("Authorization" to "token")
        val text = json.encodeToString(DrmConfigSerializer, config)
        // The license URL and headers nest under requestConfig, and the headers are a list of
        // name/value objects rather than a JSON map.
        assertTrue(text, text.contains(""""requestConfig":{"licenseUrl":"https://license.invalid/wv","headers":[{"name":"Authorization","value":"token"}]}"""))
        val back = json.decodeFromString(DrmConfigSerializer, text)
        assertTrue(back is WidevineConfig)
        assertEquals("https://license.invalid/wv", back.licenseUrl)
        assertEquals(mapOf("Authorization" to "token"), back.httpHeaders)
        // Nothing set the flag on this config, so the default true must come back.
        assertTrue(back.isLicenseRenewable)
    }

    @Test
    fun adScheduleWritesOneSourceAsATagAndAWaterfallAsATagList() {
        val schedule = listOf(
            AdItem(listOf(AdSource(AdSourceType.Ima, "https://ads.invalid/pre")), position = "pre"),
            AdItem(listOf(AdSource(AdSourceType.Ima, "https://ads.invalid/a"), AdSource(AdSourceType.Progressive, "https://ads.invalid/b")), position = "10%"),
        )
        val text = json.encodeToString(AdvertisingConfigSerializer, AdvertisingConfig(schedule = schedule))
        // The schedule becomes an object keyed by list index and the position is written as
        // offset. A single source is written as a string tag, several as a list of tags, and
        // client names only the first source's type (Ima, even though the second source is
        // Progressive).
        assertEquals(
            """{"schedule":{"0":{"client":"Ima","offset":"pre","tag":"https://ads.invalid/pre"},""" +
                """"1":{"client":"Ima","offset":"10%","tag":["https://ads.invalid/a","https://ads.invalid/b"]}},"imaUiElements":null}""",
            text,
        )
    }

    @Test
    fun id3FramesAreWrittenWithTheirFrameIdAndType() {
        val text = json.encodeToString(PrivFrameSerializer, PrivFrame("owner", byteArrayOf(1, 2)))
        // Besides the owner and the private bytes (written as a number array), the frame's id PRIV
        // and the fixed type ID3 are written.
        assertEquals("""{"owner":"owner","privateData":[1,2],"id":"PRIV","type":"ID3"}""", text)
    }

    @Test
    fun playbackConfigTravelsUnderItsKeysAndMissingKeysReadAsTheDefaults() {
        // DecoderConfig is contextual, as the program's module (player/serialization/SerializerHolder) registers it.
        val json = Json(json) { serializersModule = SerializersModule { contextual(DecoderConfig::class, DecoderConfigSerializer) } }
        val playback = PlaybackConfig(autoplay = true, timeShift = false, seekMode = SeekMode.ClosestSync)
        val text = json.encodeToString(PlaybackConfigSerializer, playback)
        // Key order is part of the check: autoplay, muted and timeShift must lead the object.
        assertTrue(text, text.startsWith("""{"autoplay":true,"muted":false,"timeShift":false,"""))
        assertTrue(text, text.contains(""""decoderConfig":{},"tunneledPlaybackEnabled":false,"seekMode":"ClosestSync""""))
        assertEquals(playback, json.decodeFromString(PlaybackConfigSerializer, text))
        // An empty object decodes to the no-argument PlaybackConfig, so every key is optional on
        // reading.
        assertEquals(PlaybackConfig(), json.decodeFromString(PlaybackConfigSerializer, "{}"))
    }

    @Test
    fun styleConfigTravelsUnderTheSdkKeysAndMissingKeysReadAsTheBundledUi() {
        val style = StyleConfig(isUiEnabled = false, supplementalPlayerUiCss = "file:///extra.css", scalingMode = ScalingMode.Zoom)
        val text = json.encodeToString(StyleConfigSerializer, style)
        // isUiEnabled travels as ux and the supplemental stylesheet as supplemental_css; css holds
        // the bundled stylesheet's asset path although the test never set it.
        assertTrue(text, text.startsWith("""{"ux":false,"css":"file:///android_asset/bitmovinplayer-ui.css","supplemental_css":"file:///extra.css""""))
        assertEquals(style, json.decodeFromString(StyleConfigSerializer, text))
        // As with playback, "{}" must read back as the default StyleConfig.
        assertEquals(StyleConfig(), json.decodeFromString(StyleConfigSerializer, "{}"))
    }
}
