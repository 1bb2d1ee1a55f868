/*
 * Turns renderer events into side effects: media type events from the audio and video renderers go
 * to the deficiency reporter, metadata draws are parsed into timed metadata and emitted on the
 * matching playback source, and list-content events trigger the fallback callback. All work except
 * the fallback callback runs in coroutines on a scope named RendererReportProcessor, and dispose
 * cancels that scope and drops both callbacks.
 */
package app.player6

import amounts.Amount
import app.store.DelegatingReadingPeriodTracker
import android.util.Pair
import app.render.ClosureCallback
import viewmodel.LayoutHolder as ScopeProvider
import deficiencies.DeficiencyReporter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lifecycle.Disposable
import app.player.tracks.ObjectUidMatcher
import app.player.tracks.PairUidMatcher
import matching.UidMatcher
import app.dispatch2.PlayerMetadataListener
import renderers.DrawOwner
import renderers.ListContent
import renderers.MediaTypeEvent
import renderers.RendererEvent
import coroutine.createNamedContext as createScope
import app.playback4.PlaybackSource
import timed.TimedMetadata

class RendererReportProcessor(
    coroutineScope: ScopeProvider,
    private val analyticsCollector: DelegatingReadingPeriodTracker,
    private val playerDeficiencyService: DeficiencyReporter,
) : Disposable {

    var fallbackCallback: ClosureCallback? = null
    var metadataListener: PlayerMetadataListener? = null
    private val scope = coroutineScope.createScope("RendererReportProcessor")

    fun reportRendererEvent(rendererIndex: Int, event: RendererEvent) {
        when (event) {
            is MediaTypeEvent -> {
                // Only the audio (1) and video (2) renderers are reported
                val mediaType = when (rendererIndex) {
                    // Index 1 maps to audio and 2 to video; index 0 or 3 yields null and the event
                    // is dropped unreported.
                    1 -> "audio"
                    2 -> "video"
                    else -> null
                }
                if (mediaType != null) {
                    scope.launch {
                        // The media type is stamped on the event inside the coroutine, just before
                        // it is reported.
                        event.debugMediaType = mediaType
                        playerDeficiencyService.report(event)
                    }
                }
            }

            is DrawOwner -> {
                // The window index is resolved before switching to the coroutine
                val windowIndex = analyticsCollector.d.c[event.mediaPeriodId]
                    ?.let { timeline ->
                        periodOf(timeline, event.mediaPeriodId.periodUid)?.windowIndex
                    }
                scope.launch {
                    // Read once into a local so a concurrent dispose cannot null it between the
                    // check and its uses.
                    val metadataListener = metadataListener
                    if (metadataListener != null) {
                        val metadata = event.metadata
                        val mediaPeriodId = event.mediaPeriodId

                        // Empty metadata, or a period whose timeline or window could not be
                        // resolved, stops the work here.
                        if (metadata.length() != 0 && windowIndex != null) {
                            val periodUid = mediaPeriodId.periodUid
                            val trackUid: UidMatcher = when (periodUid) {
                                is Pair<*, *> -> PairUidMatcher(periodUid)
                                else -> ObjectUidMatcher(periodUid)
                            }

                            // Only a Pair period uid goes on to parsing and emission; any other
                            // uid ends the coroutine with no output.
                            if (trackUid is PairUidMatcher) {
                                // getSelectedTracks blocks until the current Timeline is read on
                                // the player's application thread; a null window from windowAt
                                // ends the work.
                                windowAt(metadataListener.playerWrapper.getSelectedTracks(), windowIndex)
                                    ?.let { window ->
                                        val locale = sourceKeyOf(window.mediaItem)
                                        val player = metadataListener.sources
                                            .sourceFor(locale)

                                        // Parses with an Amount of 10 and the source looked up by
                                        // the window's media item key; a null result skips
                                        // emission.
                                        metadataListener.parseMetadata(
                                            metadata,
                                            player,
                                            trackUid,
                                            Amount(10),
                                        )
                                            ?.apply {
                                                if (avPlayerTimedMetadata.isNotEmpty()) {
                                                    // Only the first entry's type labels the emitted
                                                    // TimedMetadata; if that type is null the whole
                                                    // coroutine returns without emitting.
                                                    val metadataType = avPlayerTimedMetadata.getOrNull(0)?.type
                                                        ?: return@launch

                                                    val playbackSource = player as PlaybackSource
                                                    playbackSource
                                                        .events
                                                        .emit(
                                                            TimedMetadata(
                                                                this,
                                                                metadataType
                                                            )
                                                        )
                                                }
                                            }
                                    }
                            }
                        }
                    }
                }
            }
            // Runs synchronously on the calling thread, unlike the other branches, and does
            // nothing once the callback is null, as after dispose.
            ListContent -> fallbackCallback?.invoke()
        }
    }

    override fun dispose() {
        // Cancelling stops pending report and metadata coroutines; clearing the fields makes later
        // ListContent events and metadata draws produce nothing.
        scope.cancel(null)
        metadataListener = null
        fallbackCallback = null
    }
}
