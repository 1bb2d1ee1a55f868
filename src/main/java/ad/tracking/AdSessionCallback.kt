package ad.tracking

import player.events.LoadedEvent
import player.events.PlaybackFinishedEvent
import player.events.TimeChangedEvent

/**
 * Player event handler for [session]; [kind] selects which event it handles.
 */
class AdSessionCallback(
    private val session: QuartileTracker,
    private val kind: Int,
) : (Any) -> Unit {
    /**
     * A wrong event type for kind throws ClassCastException from the casts below.
     */
    override operator fun invoke(event: Any) {
        when (kind) {
            0 -> {
                event as PlaybackFinishedEvent
                // Report the end of playback as a position at the full duration
                if (session.playback.player.duration > 0.0) {
                    session.trackTime(session.playback.player.duration)
                }
            }
            // Kind 1 forwards every time update to the tracker.
            1 -> session.trackTime((event as TimeChangedEvent).time)
            else -> {
                // Any kind other than 0 or 1 treats the event as a load and resets the session
                // state.
                event as LoadedEvent
                session.started = false
                // Clearing the last position keeps the new ad from inheriting the previous ad's
                // progress.
                session.lastPlaybackTime = null
                val quartilesReached = session.quartilesReached
                // Keys stay in the map and only the flags are cleared, so every quartile can fire
                // again.
                for (quartile in quartilesReached.keys) {
                    quartilesReached[quartile] = false
                }
            }
        }
    }
}
