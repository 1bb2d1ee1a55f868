/*
 * Tracks which player service should receive commands. A collector launched on the router's own
 * scope copies each playback status from the store into currentState. activeService and
 * isRemoteActive read the store's connection state on every access instead of caching it, and pick
 * the remote service while that state is connected or connecting. dispose cancels the scope, which
 * stops the collector, but the getters keep working because they read the store directly.
 */
package app.playback4

import coroutine.createNamedContext
import app.live.sync.PlaybackTimeTracker
import app.player.actions.PlaybackStore
import connection.isConnectedOrConnecting
import coroutine.DispatchingScope
import eventbus.EventEmitter
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import lifecycle.Disposable
import playback.Playback
import viewmodel.LayoutHolder as AdCoroutineScope
import volume.ConnectionState

class ActivePlaybackRouter(
    coroutineScope: AdCoroutineScope,
    private val store: PlaybackStore,
    private val eventEmitter: EventEmitter,
    private val localPlaybackService: PlayerApi,
    private val remotePlaybackService: PlayerApi?,
    private val playbackTimeTranslator: PlaybackTimeTracker,
) : Disposable {

    /**
     * The context has a null name, and cancelling it in dispose ends every coroutine launched on
     * it here.
     */
    private val scope: DispatchingScope = coroutineScope.createNamedContext(null)

    private var initialized: Boolean = false

    private var currentState: Playback =
        store.playbackState.status.flow.value as Playback

    init {
        currentState = store.playbackState.status.flow.value as Playback
        store.playbackState.status.flow
            .map { state: Playback ->
                processPlaybackUpdate(state)
            }
            .launchIn(scope)
    }

    private fun processPlaybackUpdate(playback: Playback) {
        currentState = playback
    }

    val activeService: PlayerApi
        get() = if (isRemoteActive) {
            // This needs a non-null remote service whenever the connection is connected or
            // connecting, or the assertion throws.
            remotePlaybackService!!
        } else {
            localPlaybackService
        }

    val isRemoteActive: Boolean
        get() {
            val connectionState: ConnectionState =
                store.dispatcher.connectionState.flow.value as ConnectionState
            return connectionState.isConnectedOrConnecting
        }

    override fun dispose() {
        scope.cancel()
    }
}
