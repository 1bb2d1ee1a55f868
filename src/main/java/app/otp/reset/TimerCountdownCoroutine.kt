/*
 * Counts timerValue down by one each second until it reaches zero, then clears startCountDown and
 * cancels job.
 */
package app.otp.reset

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

suspend fun OtpResetPasswordViewModel.timerCountdownCoroutine(coroutineScope: CoroutineScope) {
        if (!coroutineScope.isActive) return
            // For example, timerValue 3 becomes 2, 1 and then 0 after one, two and three seconds;
            // a value of zero or below skips straight to the cleanup.
            if (_state.value.timerValue > 0) {
                delay(1000L)
                do {
                    _state.update { state -> state.copy(timerValue = state.timerValue - 1, startCountDown = true) }
                    if (!coroutineScope.isActive) return
                    if (_state.value.timerValue <= 0) break
                    delay(1000L)
                } while (true)
            }
            job?.cancel()
            _state.update { it.copy(startCountDown = false) }
    }
