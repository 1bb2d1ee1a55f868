/*
 * Starts two coroutines on its own named scope as soon as it is built: a playback-state collector
 * and an observer, both given this instance. The store, providers and timing services are public
 * fields for them. dispose cancels the scope, which ends both.
 */
package app.playback4

import coroutine.createNamedContext
import app.live.sync.TimeShiftController
import app.live.sync.TimedPlayerState
import app.player.actions.PlaybackStore
import coroutine.DispatchingScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lifecycle.Disposable
import viewmodel.LayoutHolder as AdCoroutineScope

internal class StartOffsetService(
    val store: PlaybackStore,
    val sourceProvider: SourceProvider,
    coroutineScope: AdCoroutineScope,
    val timeShiftService: TimeShiftService,
    val liveEdgeProvider: TimeShiftController,
    val timeService: TimedPlayerState,
    val startPositionHolder: TimeShiftSeekConfig,
) : Disposable {

    var initialized: Boolean = false
    val scope: DispatchingScope = coroutineScope.createNamedContext(LOG_TAG)

    init {
        scope.launch(block = PlaybackStateCollector(this))
        scope.launch(block = PlaybackStateObserver(this))
    }

    override fun dispose() {
        scope.cancel()
    }

    private companion object {
        private const val LOG_TAG = "LocalStartOffsetService"
    }
}
