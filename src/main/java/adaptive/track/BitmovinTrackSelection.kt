/*
 * Adaptive track selection that hands all its tuning values straight to BaseTrackSelection and
 * runs the base update before its own step. It also carries an optional ad controller, which the
 * track selector sets on video selections and clears on audio ones.
 */
package adaptive.track

import adcontrol.AdController
import app.util3.TrackGroup
import bandwidth.BandwidthMeter
import chunk.MediaChunk
import chunk.MediaChunkIterator
import trackselection.BaseTrackSelection
import trackselection.BaseTrackSelection.AdaptationCheckpoint

class BitmovinTrackSelection(
    group: TrackGroup,
    tracks: IntArray,
    bandwidthMeter: BandwidthMeter,
    minDurationForQualityIncreaseMs: Long,
    maxDurationForQualityDecreaseMs: Long,
    minDurationToRetainAfterDiscardMs: Long,
    maxWidthToDisable: Int,
    bandwidthFraction: Float,
    bufferedFractionToLiveEdgeForQualityIncrease: Float,
    checkpoints: List<AdaptationCheckpoint>,
) : BaseTrackSelection(
    group,
    tracks,
    bandwidthMeter,
    minDurationForQualityIncreaseMs,
    maxDurationForQualityDecreaseMs,
    minDurationToRetainAfterDiscardMs,
    maxWidthToDisable,
    bandwidthFraction,
    bufferedFractionToLiveEdgeForQualityIncrease,
    checkpoints
) {
    // set by the track selector for video renderers, cleared for audio renderers
    var adController: AdController? = null

    override fun updateSelectedTrack(
        playbackPositionUs: Long,
        bufferedDurationUs: Long,
        availableDurationUs: Long,
        queue: MutableList<out MediaChunk?>,
        mediaChunkIterators: Array<out MediaChunkIterator?>?,
    ) {
        // The base adaptive logic chooses the track first, and everything after this call runs on
        // its outcome.
        super.updateSelectedTrack(
            playbackPositionUs,
            bufferedDurationUs,
            availableDurationUs,
            queue,
            mediaChunkIterators
        )
        // Without a controller, as on audio renderers, the update ends after the base selection.
        if (adController == null) return

        TrackGroup(*formats)
    }
}
