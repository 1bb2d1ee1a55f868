package ad

import analytics.core.SdkIdentifier

/**
 * Uses the interstitial type's type string as the AdSource tag.
 */
data class Interstitial(
    val id: String,
    val duration: Double?,
    val interstitialType: SdkIdentifier
) : AdSource(interstitialType.type)
