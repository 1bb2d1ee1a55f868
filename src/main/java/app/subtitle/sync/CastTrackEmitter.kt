/*
 * Pushes subtitle selection to the cast session in two stages for a CastSessionManager. A source
 * id cancels the owner's trackJob and starts collecting that source's metadata with a kind-0
 * emitter, so only the newest source feeds the cast. The kind-0 emitter drops values equal to
 * selectedTrack and sends the track's d (null for no track) through a SwitchRunnable. The runnable
 * is skipped while the service is released.
 */
package app.subtitle.sync

import android.os.Looper
import app.cast2.CastSessionManager2
import app.dispatch.SwitchRunnable
import app.player.actions.PlayerState
import app.playerdata.LambdaDispatcher
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// kind 0 collects the selected subtitle track, any other kind collects the active source id.
class CastTrackEmitter(val owner: CastSessionManager, val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                with(owner) {
                    val subtitleTrack = value as SubtitleTrack?
                    if (subtitleTrack != selectedTrack) {
                        selectedTrack = subtitleTrack
                        val subtitleTrackId = subtitleTrack?.d
                        val messagingService = castMessagingService as CastSessionManager2
                        if (!messagingService.isReleased) {
                            val runnable = SwitchRunnable(messagingService, 25, LambdaDispatcher(21), subtitleTrackId)
                            // Runs directly on the main thread, otherwise posts through the service's handler.
                            if (Looper.myLooper() == Looper.getMainLooper()) {
                                runnable.run()
                            } else {
                                // With a null handler the runnable is not posted and the change is
                                // lost.
                                messagingService.handler?.post(runnable)
                            }
                        }
                    }
                }
                return
            }

            else -> {
                with(owner) {
                    // A value that is not a String throws here and ends the collection.
                    val sourceId = value as String
                    // Cancelling first stops the old source's metadata from overriding the new
                    // source's selection.
                    trackJob?.cancel(null)
                    // Launching in the owner's scope means dispose also cancels this job.
                    trackJob = scope.launch { store.getState(PlayerState::class, sourceId).metadataState.flow.collect(CastTrackEmitter(owner, 0)) }
                }
            }
        }
    }
}
