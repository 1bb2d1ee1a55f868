package app.isp.activation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlin.time.Duration.Companion.seconds

/**
 * Returns once the value reaches zero or the scope is cancelled; a value already at zero returns
 * at once.
 */
suspend fun runTimerCountdown(coroutineScope: CoroutineScope, holder: TelecomActivationViewModel) {
        val tick = 1.seconds
        // Waits one tick before each decrement while the scope is active and time remains
        while (coroutineScope.isActive && holder.stateFlow.value.timerValue > 0) {
            delay(tick)
            // Decrements by one per tick, so a timer value of 30 ends after about 30 seconds.
            holder.stateFlow.update { current -> current.copy(timerValue = current.timerValue - 1) }
        }
    }
