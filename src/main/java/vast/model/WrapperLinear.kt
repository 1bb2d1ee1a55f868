/*
 * Linear part of a wrapper creative: tracking events and optional video clicks.
 */
package vast.model

data class WrapperLinear(
    val trackingEvents: List<Tracking>,
    val videoClicks: VideoClicks?,
)
