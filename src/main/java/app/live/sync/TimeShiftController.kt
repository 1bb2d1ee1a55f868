/*
 * Computes the maximum time shift for live playback from the current live window and a captured
 * offset. A background collector follows each source's position state. Each time the suggested
 * live edge changes, it records that source's pendingAction value. The maxTimeShift getter
 * subtracts the current pendingAction value from the recorded one and adds the result to the live
 * edge before negating the sum. The getter returns 0.0 when the configuration flag is off, no live
 * window exists, or the result exceeds the source's limit.
 */
package app.live.sync

import coroutine.createNamedContext
import app.player6.ExoPlayerWrapper
import lifecycle.Disposable
import app.playback4.SourceProvider
import app.playback.time.TimeProvider
import app.player.actions.PlaybackStore
import app.player.actions.PlayerState
import app.player.actions.runWithPlayerState
import viewmodel.LayoutHolder as AdCoroutineScope
import com.bitmovin.player.api.PlayerConfig
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch

internal class TimeShiftController(
    private val store: PlaybackStore,
    private val exoPlayer: ExoPlayerWrapper,
    private val timeProvider: TimeProvider,
    coroutineScope: AdCoroutineScope,
    private val playerConfig: PlayerConfig,
    private val sourceProvider: SourceProvider,
) : Disposable {
    /**
     * Holds the pendingAction value captured at the latest live edge change. It is null until the
     * first live window arrives and is reset when the collector starts for a source.
     */
    private var pendingOffset: Double? = null
    private val scope = coroutineScope.createNamedContext(null)

    init {
        // For each source, forget the previous offset and follow that source's position state.
        scope.launch {
            store.playbackState
                .runWithPlayerState { sourceId ->
                    pendingOffset = null

                    // Only live windows pass, and only when suggestedLiveEdge differs from the
                    // previous one, so repeated positions with the same edge do not overwrite the
                    // captured value.
                    store
                        .getState<PlayerState>(sourceId)
                        .positionState.flow
                        .filterIsInstance<LiveWindowInformation>()
                        .distinctUntilChangedBy { it.suggestedLiveEdge }
                        .collect {
                            // Remember the source's value at each live window change, so the max time shift can be
                            // corrected by how far it has moved since then.
                            pendingOffset = store.getState<PlayerState>(sourceId).pendingAction.flow.value
                        }
                }
        }
    }

    private fun currentLiveWindow(): LiveWindowInformation? {
        val streamId = store.playbackState.streamState.flow.value
        val position = store.getState<PlayerState>(streamId).positionState.flow.value
        return position as? LiveWindowInformation
    }

    /**
     * Reads the pendingAction state of the active source from sourceProvider, which may be a
     * different id from the stream id used by currentLiveWindow.
     */
    private fun readSourceDuration(): Double? {
        val streamId = sourceProvider.requireActiveSource().id
        return store.getState<PlayerState>(streamId).pendingAction.flow.value
    }

    override fun dispose() {
        scope.cancel()
    }

    val maxTimeShift: Double
        get() {
            // Without this configuration flag, or without a current live window, the getter falls
            // through to 0.0.
            if (playerConfig.c.c) {
                val liveWindow = currentLiveWindow()

                if (liveWindow != null) {
                    val pendingOffsetCast = pendingOffset
                    val durationCast = readSourceDuration()
                    // This is the captured pendingAction value minus the current one; it is 0.0
                    // when either value is null.
                    val liveOffset =
                        if (pendingOffsetCast != null && durationCast != null) {
                            pendingOffsetCast - durationCast
                        } else {
                            0.0
                        }

                    // suggestedLiveEdge is divided by 1000 before the offset is added and the sum
                    // negated; for example, an edge of 30000 and an offset of 2 give -32.0.
                    val liveWindowDuration = -(liveWindow.suggestedLiveEdge / 1000.0 + liveOffset)

                    // A result above the active source's liveConfig.maxTimeShift is replaced with
                    // 0.0 rather than clamped; with a limit of -20.0, for example, -32.0 is
                    // returned as is.
                    if (liveWindowDuration > sourceProvider.requireActiveSource().liveConfig.maxTimeShift) {
                        return 0.0
                    } else {
                        return liveWindowDuration
                    }
                }
            }

            return 0.0
        }
}
