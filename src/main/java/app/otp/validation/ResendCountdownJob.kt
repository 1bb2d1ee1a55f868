/*
 * Counts timerValue down by one each second. startCountDown stays true while it ticks and is set
 * false once the count is finished. timerValue is read from state on every pass, so a value set
 * elsewhere mid-run changes how many ticks remain.
 */
package app.otp.validation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

class ResendCountdownJob(
    private val viewModel: OtpViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        while (true) {
            // An inactive scope ends the countdown without resetting it
            if (!scope.isActive) {
                return
            }
            // Example: with timerValue 3 there are three one-second waits giving 2, 1 and 0, and
            // the next pass breaks.
            if (viewModel.state.value.timerValue > 0) {
                delay(1000)
                viewModel.state.update {
                    it.copy(
                        timerValue = it.timerValue - 1,
                        startCountDown = true
                    )
                }
            } else {
                break
            }
        }
        // The update below does not suspend, so it still runs even if this cancels the job it runs
        // in.
        viewModel.timerJob?.cancel()
        viewModel.state.update {
            it.copy(
                startCountDown = false
            )
        }
    }
}
