package app.live.sync

import coroutine.createNamedContext
import lifecycle.Disposable
import app.player.actions.PlaybackStore
import viewmodel.LayoutHolder as AdCoroutineScope
import com.bitmovin.player.api.PlayerConfig
import eventbus.EventEmitter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Tracks the time shift from the live edge for the playback time in [store] and emits it through [eventEmitter].
 *
 * The live edge offset is the higher of 25 milliseconds and the value from [playerConfig].
 */
internal class LiveTimeShiftTracker(
    coroutineScope: AdCoroutineScope,
    private val store: PlaybackStore,
    playerConfig: PlayerConfig,
    private val eventEmitter: EventEmitter,
) : Disposable {
    /**
     * All collection runs in this child scope, so cancelling it in dispose ends the tracking.
     */
    private val scope = coroutineScope.createNamedContext(null)

    /**
     * The initial edge offset taken from the player configuration
     */
    private val liveEdgeOffset: Double =
        playerConfig.j.a
            .coerceAtLeast(25L / 1000.0)

    /**
     * The latest edge offset which was emitted via [eventEmitter]
     */
    private var latestShift: Double = 0.0

    init {
        scope.launch {
            // Each time the playback time changes, check the edge offset for that time and emit it when it changed.
            store.playbackState.playbackTime.flow.collect {
                val edge = it
                // When the offset exceeds the playback time, the shift is the remainder. Example:
                // offset 0.5 and time 0.2 give 0.3; otherwise the full offset is used.
                val newShift = if (liveEdgeOffset > edge) liveEdgeOffset - edge else liveEdgeOffset

                // Only changes are emitted. Because the last value starts at 0.0, a first shift of
                // 0.0 is never emitted.
                if (newShift != latestShift) {
                    eventEmitter.emit(LiveTimeShiftChanged(newShift))
                    latestShift = newShift
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
