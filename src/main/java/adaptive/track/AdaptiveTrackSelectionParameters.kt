/*
 * Immutable bundle of adaptive selection tuning values; the factory derives each variant through
 * copy() instead of mutating it.
 */
package adaptive.track

import trackselection.BaseTrackSelection.AdaptationCheckpoint

data class AdaptiveTrackSelectionParameters(
    val minDurationForQualityIncreaseMs: Long,
    val maxDurationForQualityDecreaseMs: Long,
    val minDurationToRetainAfterDiscardMs: Long,
    val maxWidthToDiscard: Int,
    val maxHeightToDiscard: Int,
    val bandwidthFraction: Float,
    val bufferedFractionToLiveEdgeForQualityIncrease: Float,
    val adaptationCheckpoints: List<AdaptationCheckpoint>,
)
