/*
 * Groups an optional click-through with click tracking and custom click lists.
 */
package vast.model

data class VideoClicks(
    val clickThrough: ClickThrough?,
    val clickTrackings: List<ClickTracking>,
    val customClicks: List<ClickTracking>,
)
