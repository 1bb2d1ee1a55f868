package app.player.track

import app.player.actions.SourceStateStore
import app.player.util.Disposable
import viewmodel.LayoutHolder as CoroutineScopeHolder
import coroutine.createNamedContext
import coroutine.DispatchingScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Per-source handle that holds an active quality tracker while the
 * connection is live. Cancelling the handle's scope cancels the
 * active tracker job.
 */
internal class SourceHandle(
    val sourceId: String,
    val store: SourceStateStore,
    coroutineScope: CoroutineScopeHolder,
) : Disposable {

    val scope: DispatchingScope = coroutineScope.createNamedContext(null)
    var job: Job? = null

    init {
        // The connection-state collector runs in the child scope, so dispose stops it along with
        // any tracker job.
        scope.launch {
            store.store.getState().connectionState.flow
                .collect(SourceEventCollector(this@SourceHandle, 0))
        }
    }

    /**
     * Suspends until cancelled; called from the CONNECTED branch, whose job DISCONNECTED cancels.
     */
    suspend fun collectTrackState() {
        store.sourceState.audioQuality.flow
            .collect(SourceEventCollector(this, 1))
    }

    override fun dispose() {
        scope.cancel()
    }
}
