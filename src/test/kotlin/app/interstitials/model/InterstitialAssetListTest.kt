/*
 * Decodes an HLS interstitial asset list with kotlinx.serialization. The list uses upper-case
 * ASSETS, URI and DURATION keys, in either key order, and an integer DURATION is read as a Double.
 * Encoding the result and decoding it again gives an equal list.
 */
package app.interstitials.model

import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test

/** An HLS interstitial asset list as the ad server sends it, read by the tree's serializers. */
class InterstitialAssetListTest {
    @Test
    fun assetListIsRead() {
        val text = """{"ASSETS":[{"URI":"http://localhost/ad1.m3u8","DURATION":15.5},{"DURATION":10,"URI":"http://localhost/ad2.m3u8"}]}"""
        val list = Json.decodeFromString(InterstitialAssetList.serializer(), text)
        assertEquals(
            listOf(InterstitialAsset("http://localhost/ad1.m3u8", 15.5), InterstitialAsset("http://localhost/ad2.m3u8", 10.0)),
            list.assets,
        )
        // Encoding and decoding again must give a list equal to the first, so the serializer
        // writes the same keys it reads.
        assertEquals(list, Json.decodeFromString(InterstitialAssetList.serializer(), Json.encodeToString(InterstitialAssetList.serializer(), list)))
    }

    @Test(expected = SerializationException::class)
    fun assetWithoutDurationIsRejected() {
        // An asset without DURATION fails decoding, so the field has no default.
        Json.decodeFromString(InterstitialAssetList.serializer(), """{"ASSETS":[{"URI":"http://localhost/ad1.m3u8"}]}""")
    }
}
