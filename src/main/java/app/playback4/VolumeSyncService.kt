package app.playback4

import coroutine.createNamedContext
import app.player.actions.Store
import app.player6.ExoPlayerWrapper
import coroutine.DispatchingScope
import eventbus.EventEmitter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import lifecycle.Disposable
import viewmodel.LayoutHolder as PlayerCoroutineScope
import volume.Volume

/**
 * A service that observes volume changes in the application's store.
 *
 * @param coroutineScope The scope for managing coroutines.
 * @param store The store that holds the volume state.
 * @param eventEmitter The emitter for dispatching events.
 * @param exoPlayer The wrapper around the ExoPlayer instance.
 */
class VolumeSyncService(
    coroutineScope: PlayerCoroutineScope,
    store: Store,
    private val eventEmitter: EventEmitter,
    private val exoPlayer: ExoPlayerWrapper,
) : Disposable {

    private val scope: DispatchingScope = coroutineScope.createNamedContext(null)

    private var volumeState: Volume? = null

    init {
        // Observe volume updates from the store and process them
        val updateSource = store.dispatcher.volume.flow
        // The map result is discarded; mapping is used only so each emission updates the cached
        // volume while the scope is alive.
        updateSource.map(::processVolumeChange).launchIn(scope)
    }



    /**
     * Stores the latest volume state.
     *
     * @param volume The new volume state.
     */
    private fun processVolumeChange(volume: Volume) {
        volumeState = volume
    }

    /**
     * Cancels the service's coroutine scope.
     */
    override fun dispose() {
        scope.cancel()
    }
}
