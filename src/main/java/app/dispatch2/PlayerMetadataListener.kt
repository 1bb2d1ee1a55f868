/*
 * Receives ExoPlayer metadata callbacks and turns each batch into a timed MetadataSample posted as
 * a MetadataEvent. onMetadata filters out empty batches, batches without a period id and periods
 * whose uid is not a Pair. It then resolves the source id and bundle and calls
 * buildMetadataSample. That method converts the presentation time into seconds on the source's
 * timeline, using window information from the store and the period offset from ExoPlayer's
 * selected tracks. It then converts the raw entries according to the class of the first entry.
 * Events are posted on this listener's own scope, which dispose cancels.
 */
package app.dispatch2

import android.util.Pair
import androidx.media3.common.C
import androidx.media3.common.Metadata
import androidx.media3.common.util.Util
import androidx.media3.exoplayer.analytics.AnalyticsListener
import androidx.media3.extractor.metadata.emsg.EventMessage as ExoEventMessage
import app.common.Disposable
import app.emsg.EventMessage
import app.live.sync.VodWindowInformation
import app.metadata.MetadataSample
import app.metadata.exo.MetadataConversions
import app.playback4.CastMarker
import app.playback4.SourceProvider
import app.player.actions.PlaybackStore
import app.player.actions.SourceState
import app.player.tracks.ObjectUidMatcher
import app.player.tracks.PairUidMatcher
import app.player6.ExoPlayerWrapper
import app.player6.SourceMediaLookup
import com.bitmovin.player.api.source.SourceType
import viewmodel.LayoutHolder as AdCoroutineScope
import coroutine.createNamedContext
import eventbus.EventEmitter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import player.events.MetadataEvent

class PlayerMetadataListener(
    coroutineScope: AdCoroutineScope,
    val store: PlaybackStore,
    val sourceProvider: SourceProvider,
    val eventEmitter: EventEmitter,
    val exoPlayer: ExoPlayerWrapper,
) : AnalyticsListener, Disposable {

    val scope = coroutineScope.createNamedContext(null)

    override fun dispose() {
        scope.cancel()
    }

    override fun onMetadata(eventTime: AnalyticsListener.EventTime, exoMetadata: Metadata) {
        // An empty batch is ignored, and so is a batch with no media period id.
        if (exoMetadata.length() != 0) {
            eventTime.mediaPeriodId?.let { periodId ->
                val origin = periodId.periodUid.let {
                    // Pair uids get a PairUidMatcher. Only those pass the check below, so metadata
                    // from any other period uid is dropped.
                    when (it) {
                        is Pair<*, *> -> PairUidMatcher(it as Pair<Any, Any>)
                        else -> ObjectUidMatcher(it)
                    }
                }
                if (origin is PairUidMatcher) {
                    // A period that cannot be mapped to a source id produces nothing.
                    val sourceId = SourceMediaLookup.findSourceId(eventTime.timeline, periodId)
                    sourceId?.let {
                        val bundle = sourceProvider.getSource(sourceId)
                        val metadata: MetadataSample? = buildMetadataSample(
                            exoMetadata,
                            bundle,
                            origin,
                            MetadataSupplier(this, 0)
                        )
                        val type =
                            metadata?.let { it.entries.getOrNull(0)?.type }
                        if (metadata != null && type != null) {
                            scope.launch {
                                eventEmitter.post(MetadataEvent(metadata, type))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null when the first raw entry has a class this method does not handle. Otherwise the
     * time is in seconds, or whatever the fallback clock returned when the presentation time is
     * unset.
     */
    fun buildMetadataSample(
        exoMetadata: Metadata,
        castMarker: CastMarker,
        origin: PairUidMatcher,
        fallbackClock: () -> Any?
    ): MetadataSample? {
        val timeLocal = when (exoMetadata.presentationTimeUs) {
            C.TIME_UNSET -> (fallbackClock.invoke() as Number).toDouble()
            else -> {
                // Example: a presentation time of 12,500,000 µs gives 12.5 s.
                val timeSeconds = exoMetadata.presentationTimeUs / 1E06
                val windowInformation = store.getState(
                    SourceState::class,
                    castMarker.id
                ).windowInformation.state.value
                val agreement = windowInformation?.let {
                    val selectedTracks = exoPlayer.getSelectedTracks()
                    SourceMediaLookup.findPeriod(selectedTracks, origin.periodUid)?.let { period ->
                        val timeShiftIn =
                            Util.usToMs(period.positionInWindowUs) + (it.windowStartTime - it.sessionStartTime)
                        when (it) {
                            is VodWindowInformation -> timeShiftIn / 1000.0 + timeSeconds
                            else -> {
                                val shiftedTime = timeShiftIn / 1000.0 + timeSeconds
                                if (castMarker.config.sourceType != SourceType.Hls) {
                                    shiftedTime + it.sessionStartTime / 1000.0
                                } else {
                                    shiftedTime
                                }
                            }
                        }
                    }
                }
                // Without window information, or without a matching period in the selected tracks,
                // the raw presentation seconds are used.
                agreement ?: timeSeconds
            }
        }
        // Only entries of the same class as the first survive mapNotNull, so a mixed batch loses
        // the other kinds.
        val metaData = when (exoMetadata.get(0)) {
            is m3.i_2 -> {
                MetadataConversions.getEntries(exoMetadata).mapNotNull { entry ->
                    (entry as? m3.i_2)?.let { MetadataConversions.toMetadataEntry(it) }
                }
            }
            is ExoEventMessage -> {
                MetadataConversions.getEntries(exoMetadata).mapNotNull { token ->
                    (token as? ExoEventMessage)?.let { message ->
                        EventMessage(
                            message.schemeIdUri,
                            message.value,
                            message.durationMs.takeIf { it != C.TIME_UNSET },
                            message.id,
                            message.messageData,
                        )
                    }
                }
            }
            else -> null
        }
        return metaData?.let {
            MetadataSample(
                it,
                timeLocal
            )
        }
    }
}
