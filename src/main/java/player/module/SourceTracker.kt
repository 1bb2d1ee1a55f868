/*
 * Runs one coroutine, in the context from createNamedContext, that combines the sources flow, the
 * fast-fill flow and a derived flags flow into triples. Each triple goes to a CollectorDispatcher,
 * and dispose() cancels that context, ending the collection.
 */
package player.module

import app.playback4.PlaybackSource
import app.player.actions.SourceStateStore
import eventbus.PlayerEventBus
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import app.flow.dispatch.CollectorDispatcher
import coroutine.createNamedContext
import player.lifecycle.Disposable
import player.operators.DerivedFlow
import viewmodel.LayoutHolder as CoroutineScopeHolder

// Combines the store's source state flows and passes the updates to a collector
internal class SourceTrackerImpl(
    coroutineScope: CoroutineScopeHolder,
    store: SourceStateStore,
    eventEmitter: PlayerEventBus
) : Disposable {

    private var disposed = false
    private val coroutineScope = coroutineScope.createNamedContext(
        null
    )

    private var sources: List<PlaybackSource> = emptyList()

    init {
        this.coroutineScope.launch {
            // combine emits only after all three flows have produced a value, then again whenever
            // any of them changes, always pairing the latest value of each.
            combine(
                store.getSourceState()
                    .sourcesFlow
                    .flow,
                store.getSourceState()
                    .fastFillFlow
                    .flow,
                DerivedFlow(
                    store.store.getDispatcher()
                        .flags
                        .flow,
                    2
                )
            ) { sourceList, fastFill, flags ->
                Triple(sourceList, fastFill, flags)
            }
                .collect(
                    CollectorDispatcher(6, this@SourceTrackerImpl, eventEmitter)
                )
        }
    }

    override fun dispose() {
        // Cancelling the context stops the collect call, so no further triples reach the
        // dispatcher.
        coroutineScope.cancel()
    }
}
