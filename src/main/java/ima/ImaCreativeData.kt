package ima

import vast.model.UniversalAdId
import vast.model.WrapperCompanion

/** The attributes inline and wrapper creatives share, read once for both. */
data class ImaCreativeData(
    val id: String?,
    val adId: String?,
    val sequence: Int?,
    val universalAdIds: List<UniversalAdId>,
    val companionAds: List<WrapperCompanion>,
)
