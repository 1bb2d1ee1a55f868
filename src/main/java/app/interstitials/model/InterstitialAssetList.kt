/*
 * Wraps the list of interstitial assets. Its companion holds the list serializer that
 * InterstitialAssetListSerializer reads at index 0.
 */
package app.interstitials.model

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@SuppressLint("UnsafeOptInUsageError")
@Serializable(with = InterstitialAssetListSerializer::class)
data class InterstitialAssetList(
    val assets: List<InterstitialAsset>
) {
    companion object {
        // Serializer for the assets list, created on first use
        internal val lazySerializers = arrayOf(
            lazy(LazyThreadSafetyMode.PUBLICATION) {
                ListSerializer(InterstitialAssetSerializer)
            }
        )
    }
}
