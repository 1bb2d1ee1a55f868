/*
 * Ties ad handling to playback. On construction it launches a coroutine in its own scope, made
 * from the ad coroutine scope, which collects the store's playback state into a sink holding this
 * controller. dispose cancels that scope, which ends the collection.
 */
package ads.ima

import lifecycle.Disposable
import coroutine.DispatchingScope
import com.bitmovin.player.api.PlayerConfig
import scoping.CoroutineScopes
import async.CoroutineUtils
import app.player.actions.PlaybackStore
import collectors.PlaybackStateSink
import scope.AdCoroutineScope

class AdsController(
    private val store: PlaybackStore,
    coroutineScope: AdCoroutineScope,
    private val playerConfig: PlayerConfig,
) : Disposable {
    private val scope: DispatchingScope = CoroutineScopes.createScope(coroutineScope, null)

    init {
        CoroutineUtils.launch(scope, null, null, {
            store.getPlaybackState().flows.state.collect(PlaybackStateSink(this@AdsController, 4))
        }, 3)
    }

    override fun dispose() {
        CoroutineUtils.cancel(this.scope, null)
    }
}
