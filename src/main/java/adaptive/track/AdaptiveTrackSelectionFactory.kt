/*
 * Builds adaptive track selections tuned once from the player config and then per period from that
 * period's source config. The init block layers config values over hard-coded defaults into one
 * immutable parameters object. createTrackSelection copies that object with the per-call
 * checkpoints and an optional source bandwidth fraction, then passes its fields to
 * BitmovinTrackSelection. The source fraction is only applied once sourceProviderHolder is set.
 */
package adaptive.track

import app.playback3.PlaybackUtils
import app.playback4.PlaybackSource
import app.player6.PeriodSourceResolver
import app.util3.MediaTimeline
import app.util3.TrackGroup
import bandwidth.BandwidthMeter
import com.bitmovin.player.api.PlayerConfig
import period.MediaPeriodId
import selectionfactory.BaseTrackSelectionFactory
import trackselection.BaseTrackSelection
import trackselection.BaseTrackSelection.AdaptationCheckpoint

/**
 * Just a standard adaptive selection factory, configured from the player
 * and source configs
 */
class AdaptiveTrackSelectionFactory(
    playerConfig: PlayerConfig,
) : BaseTrackSelectionFactory(1) {

    // used to look up the source config of a period
    var sourceProviderHolder: SourceProviderHolder? = null
    val parameters: AdaptiveTrackSelectionParameters

    init {
        // Defaults in declaration order: 10000 ms before raising quality, 25000 ms before lowering
        // it, 25000 ms retained after discard, 1279 for both discard limits, bandwidth fraction
        // 0.7, buffered fraction 0.75 (always replaced below) and no checkpoints.
        var parameters = AdaptiveTrackSelectionParameters(
            10000, 25000, 25000, 1279, 1279, 0.7f, 0.75f, listOf()
        )

        // between 0.5 and 1
        val buffered = playerConfig.g.e
        // Clamping and then mapping gives a value in 0.5..1: a config value of 0.4 gives 0.7, 1.5
        // clamps to 1 and gives 1.0, and a negative value gives 0.5.
        val factor = buffered.coerceIn(0.0f, 1.0f)
        val mapped = factor * 0.5f + 0.5f
        parameters = parameters.copy(
            bufferedFractionToLiveEdgeForQualityIncrease = mapped
        )

        // check if the config has any tweaks
        val tweaks = playerConfig.j
        // When present, one converted value sets both the minimum duration before a quality
        // increase and the duration retained after discard.
        tweaks.l?.also { minimum ->
            val startupMs = PlaybackUtils.toMillis(minimum)
            parameters = parameters.copy(
                minDurationForQualityIncreaseMs = startupMs,
                minDurationToRetainAfterDiscardMs = startupMs,
            )
        }
        // When absent, the 25000 ms default stays.
        tweaks.m?.also { maximum ->
            val maximumMs = PlaybackUtils.toMillis(maximum)
            parameters = parameters.copy(
                maxDurationForQualityDecreaseMs = maximumMs
            )
        }

        this.parameters = parameters
    }

    override fun createTrackSelection(
        group: TrackGroup,
        tracks: IntArray,
        bandwidthMeter: BandwidthMeter,
        adaptationCheckpoints: MutableList<AdaptationCheckpoint>,
        mediaPeriodId: MediaPeriodId,
        timeline: MediaTimeline,
    ): BaseTrackSelection {

        // A period with no resolvable source throws IllegalStateException instead of falling back
        // to defaults.
        val sourceId = PeriodSourceResolver.resolveSourceId(
            timeline,
            mediaPeriodId
        ) ?: error("Unknown source for period ${mediaPeriodId.periodUid}")

        // This local copy keeps per-call checkpoints and source fractions out of the shared
        // factory parameters.
        var parameters = parameters.copy(
            adaptationCheckpoints = adaptationCheckpoints
        )
        // check for custom bandwidth, if set use it
        val source = sourceProviderHolder?.sourceProvider
            ?.findSource(sourceId) as PlaybackSource?
        val fraction =
            source?.config?.r?.a
        fraction?.also {
            parameters = parameters.copy(
                bandwidthFraction = it.toFloat()
            )
        }
        return BitmovinTrackSelection(
            group,
            tracks,
            bandwidthMeter,
            parameters.minDurationForQualityIncreaseMs,
            parameters.maxDurationForQualityDecreaseMs,
            parameters.minDurationToRetainAfterDiscardMs,
            parameters.maxWidthToDiscard,
            parameters.bandwidthFraction,
            parameters.bufferedFractionToLiveEdgeForQualityIncrease,
            parameters.adaptationCheckpoints,
        )
    }
}
