/*
 * Applies track selection for a source. Construction launches TrackSelectionRunner in a named
 * scope derived from the given holder, and dispose cancels that scope. Only the store and the
 * selector are shared with the runner.
 */
package player.audio

import app.player.actions.SourceStateStore
import adaptive.track.BitmovinTrackSelector
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import viewmodel.LayoutHolder as CoroutineScopeHolder
import lifecycle.Disposable
import coroutine.createNamedContext

class TrackSelectionManager(
    val store: SourceStateStore,
    val trackSelector: BitmovinTrackSelector,
    coroutineScope: CoroutineScopeHolder,
) : Disposable {
    val scope = coroutineScope.createNamedContext(null)

    init {
        // Selection starts at construction and runs until dispose. No explicit start call is
        // needed.
        scope.launch {
            TrackSelectionRunner(this@TrackSelectionManager).run()
        }
    }

    /**
     * Cancelling stops the runner's flow collection, so no further selections are made.
     */
    override fun dispose() = scope.cancel()
}
