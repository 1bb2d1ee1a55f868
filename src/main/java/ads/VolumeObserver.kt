/*
 * Forwards the player's volume to the advertising service as a fraction from 0 to 1. The volume
 * flow is collected in a scope of its own created at construction, and dispose cancels that scope,
 * which stops the updates.
 */
package ads

import com.bitmovin.player.core.state.player.Volume
import coroutinescope.AdCoroutineScope
import coroutine.DispatchingScope
import disposable.Disposable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import scopes.CoroutineScopes
import app.player.actions.PlaybackStore
import kotlin.math.min

internal class VolumeObserver constructor(
    coroutineScope: AdCoroutineScope,
    store: PlaybackStore,
    val advertisingService: AdvertisingService,
) : Disposable {

    val scope: DispatchingScope = CoroutineScopes.create(coroutineScope, null)

    init {
        store.state.volume.onEach(::processVolumeChange).launchIn(scope)
    }

    override fun dispose() {
        scope.cancel(null)
    }

    private fun processVolumeChange(event: Volume) {
        // Example: 50 gives 0.5, 150 is capped to 1.0 and -10 becomes 0.0.
        var level = event.level.toDouble() / 100.0
        if (level >= 0.0) {
            level = min(level, 1.0);
        } else {
            level = 0.0;
        }

        advertisingService.setVolume(level)
    }
}
