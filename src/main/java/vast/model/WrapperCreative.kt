/*
 * Wrapper creative with optional ids, sequence and linear part, plus universal ad ids and
 * companions.
 */
package vast.model

data class WrapperCreative(
    val id: String?,
    val adId: String?,
    val sequence: Int?,
    val linear: WrapperLinear?,
    val universalAdId: List<UniversalAdId>,
    val companionAds: List<WrapperCompanion>,
)
