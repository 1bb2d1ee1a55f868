/*
 * Drives DRM scheme collection for one source and holds the state it needs. On creation it
 * subscribes to the source's window information flow in its own named scope and runs one
 * DrmSchemeCollector for each non-null value. dispose cancels that scope, which stops collection.
 */
package app.drm

import androidx.media3.common.DrmInitData

import eventbus.PlayerEventBus
import app.player6.ExoPlayerWrapper
import app.player.actions.SourceStateStore
import coroutine.createNamedContext
import viewmodel.LayoutHolder as CoroutineScopeHolder

import java.util.ArrayList

import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class SourceDrmController(
    val sourceId: String,
    coroutineScope: CoroutineScopeHolder,
    store: SourceStateStore,
    val eventEmitter: PlayerEventBus,
    val exoPlayer: ExoPlayerWrapper
) : DrmService {
    /**
     * DrmSchemeCollector reads and appends to this list inside the scope, so entries persist for
     * the controller's lifetime.
     */
    val processedSchemeData = ArrayList<DrmInitData.SchemeData>()
    val scope = coroutineScope.createNamedContext(null)

    init {
        store.getSourceState().windowInformation.stateFlow
            .filterNotNull()
            .onEach(DrmSchemeCollector(this)::invoke)
            .launchIn(scope)

    }

    override fun dispose() {
        scope.cancel()
    }
}
