/*
 * For one source, combines the playback speed and per-period video quality flows of a
 * SourceStateStore, maps each pair with SuspendActionHandler and collects the results with
 * DispatchCollector. combine emits only after both flows have emitted once, then again whenever
 * either changes. The work runs in a child scope of the given holder, and dispose cancels it.
 */
package app.subtitle.sync

import app.coroutines.flow.DispatchCollector
import app.player.actions.SourceStateStore
import app.show.detail.SuspendActionHandler
import concurrency.CoroutineScopes
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import lifecycle.Disposable
import scopes.CoroutineScopeHolder

class SourceSubtitleHandler(val sourceId: String, val store: SourceStateStore, coroutineScope: CoroutineScopeHolder) : Disposable {
    val scope = CoroutineScopes.childScope(coroutineScope, null)

    init {
        // Combines both source flows and hands every combined value to the collector.
        this.scope.launch { combine(store.sourceState.playbackSpeedState.flow, store.sourceState.videoQualityByPeriod.flow, SuspendActionHandler(this@SourceSubtitleHandler, null, 4)).collect(DispatchCollector(this@SourceSubtitleHandler, 29)) }
    }

    /**
     * Cancelling the scope ends the combined collection launched in init.
     */
    override fun dispose() { this.scope.cancel(null) }
}
