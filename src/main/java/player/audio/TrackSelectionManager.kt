package player.audio

import app.player.actions.SourceStateStore
import adaptive.track.BitmovinTrackSelector
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import coroutine.CoroutineScopeHolder
import lifecycle.Disposable
import util.coroutines.createChildScope

class TrackSelectionManager(
    val store: SourceStateStore,
    val trackSelector: BitmovinTrackSelector,
    coroutineScope: CoroutineScopeHolder,
) : Disposable {
    /**
     * Child scope lets dispose cancel the runner without cancelling the parent scope.
     */
    val scope = createChildScope(coroutineScope, null)

    init {
        scope.launch {
            TrackSelectionRunner(this@TrackSelectionManager).run()
        }
    }

    override fun dispose() = scope.cancel()
}
