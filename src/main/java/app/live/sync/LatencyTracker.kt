/*
 * Mirrors the latest duration holder from the source store's state flow into a field, collecting
 * on a derived scope that dispose cancels.
 */
package app.live.sync

import coroutine.createNamedContext
import app.player.actions.SourceStateStore
import eventbus.PlayerEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class LatencyTracker(
    coroutineScope: SourceCoroutineScope,
    private val sourceStore: SourceStateStore,
    private val eventEmitter: PlayerEventBus
) : Disposable {
    private val coroutineScope: CoroutineScope = coroutineScope.createNamedContext(null)

    /**
     * Holds -1.0 with false as its second argument until the flow's first value replaces it.
     */
    private var state = DurationHolder(-1.0, false)

    init {
        this.coroutineScope.launch {
            sourceStore.dispatcher.state.flow.collect { durationHolder ->
                state = durationHolder
            }
        }
    }

    override fun dispose() {
        this.coroutineScope.cancel()
    }
}
