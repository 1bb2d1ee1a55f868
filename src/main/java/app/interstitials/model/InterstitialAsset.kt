/*
 * Holds one interstitial asset's URI and duration, coded by InterstitialAssetSerializer.
 */
package app.interstitials.model

import android.annotation.SuppressLint
import kotlinx.serialization.Serializable

@SuppressLint("UnsafeOptInUsageError")
@Serializable(with = InterstitialAssetSerializer::class)
data class InterstitialAsset(
    val uri: String,
    val duration: Double
)
