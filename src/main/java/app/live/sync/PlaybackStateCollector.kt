/*
 * Forwards the session's playback status state flow to an OwnerCollector; the Nothing return type
 * means it only ends by throwing.
 */
package app.live.sync

import flows.OwnerCollector
import kotlinx.coroutines.CoroutineScope

class PlaybackStateCollector(private val session: LiveTimeShiftController) {
    suspend operator fun invoke(scope: CoroutineScope): Nothing =
        session.store.getPlaybackState().playbackStatus.state.collect(OwnerCollector(session, 7))
}
