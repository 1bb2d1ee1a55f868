/*
 * Follows the playback store's playhead mode flow and keeps its latest value in a field.
 * Collection runs in a coroutine launched at construction on a scope derived from the given one,
 * and dispose cancels that scope, which ends the updates.
 */
package app.live.sync

import coroutine.createNamedContext
import app.player.actions.PlaybackStore
import com.bitmovin.player.core.state.playback.PlayheadMode
import eventbus.EventEmitter
import app.playback4.SourceProvider
import app.player6.ExoPlayerWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class PlayheadModeTracker(
    coroutineScope: AdCoroutineScope,
    private val store: PlaybackStore,
    private val eventEmitter: EventEmitter,
    private val sourceProvider: SourceProvider,
    private val exoPlayer: ExoPlayerWrapper,
    private val playbackTimeTranslator: PlaybackTimeTracker
) : Disposable {
    private val timeScope: CoroutineScope =
        coroutineScope.createNamedContext(null)

    /**
     * Null until the flow delivers its first mode.
     */
    private var playheadMode: PlayheadMode? = null

    init {
        val sourceState = store.getPlaybackState().playheadMode.flow
        timeScope.launch {
            sourceState
                .onEach(::processPlayheadModeChange)
                .collect()
        }
    }

    override fun dispose() {
        timeScope.cancel()
    }

    /**
     * Runs for every emitted mode through onEach, overwriting the previous one.
     */
    private fun processPlayheadModeChange(mode: PlayheadMode) {
        playheadMode = mode
    }
}
