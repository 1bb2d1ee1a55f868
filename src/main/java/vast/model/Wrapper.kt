/*
 * Wrapper ad implementing Ad: its own impressions, errors, creatives and verifications, plus a
 * required vastAdTagUri and flags for following wrappers, allowing multiple ads and falling back
 * when no ad is returned.
 */
package vast.model

data class Wrapper(
    val id: String?,
    val conditionalAd: Boolean?,
    override val sequence: Int?,
    val adSystem: AdSystem,
    val impressions: List<Impression>,
    val errors: List<String>,
    val pricing: Pricing?,
    val creatives: List<WrapperCreative>,
    val vastAdTagUri: String,
    val followAdditionalWrappers: Boolean,
    val allowMultipleAds: Boolean,
    val fallbackOnNoAd: Boolean?,
    val adType: AdType?,
    val viewableImpression: ViewableImpression?,
    val adVerifications: List<AdVerification>,
    val adParameters: AdParameters?,
): Ad
