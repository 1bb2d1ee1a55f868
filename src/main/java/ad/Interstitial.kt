package ad

import analytics.core.SdkIdentifier

/**
 * Uses the interstitial type's identifier (its URI) as the AdSource tag.
 */
data class Interstitial(
    val id: String,
    val duration: Double?,
    val interstitialType: SdkIdentifier
) : AdSource(interstitialType.identifier)
