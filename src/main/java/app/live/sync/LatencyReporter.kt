package app.live.sync

import com.bitmovin.player.api.event.PlayerEvent.DvrWindowExceeded as DvrWindowExceededEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class LatencyReporter(private val owner: LiveTimeShiftController) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Polls every 100 ms while the scope is active
        while (scope.isActive) {
            // Latency is pushed on every tick, before the DVR check.
            owner.latencyController.setLatency(owner.getLatency())

            if (owner.isDvrWindowExceeded()) {
                owner.eventEmitter.dispatch(DvrWindowExceededEvent())
            }

            // Outside the DVR window: restore the target latency and stop
            if (owner.isDvrWindowExceeded()) {
                owner.latencyController.setLatency(owner.targetLatency)
                // Cancelling the scope ends the while loop on its next check, or during delay.
                scope.cancel()
            }
            delay(100L)
        }
    }
}
