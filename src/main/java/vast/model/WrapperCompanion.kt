/*
 * Immutable records for one companion: its size attributes, its tracking events, its static
 * resources and an optional click-through, each of the last two pairing a URL with an attribute.
 */
package vast.model

/** A Companion of a creative's CompanionAds. */
data class WrapperCompanion(
    val width: Int,
    val height: Int,
    val id: String?,
    val assetWidth: Int?,
    val assetHeight: Int?,
    val expandedWidth: Int?,
    val expandedHeight: Int?,
    val apiFramework: String?,
    val adSlotId: String?,
    val pxRatio: Int?,
    val trackingEvents: List<Tracking>,
    val staticResources: List<StaticResource>,
    val companionClickThrough: CompanionClickThrough?,
)

data class StaticResource(val creativeType: String, val url: String)

data class CompanionClickThrough(val url: String, val id: String?)
