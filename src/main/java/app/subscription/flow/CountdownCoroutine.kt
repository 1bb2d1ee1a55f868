/*
 * Lowers the view model's resend countdown by 1,000 ms each second and keeps isLoading true while
 * it runs. When the countdown reaches zero or below, it cancels countdownJob and clears isLoading.
 */
package app.subscription.flow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * Coroutine that ticks the resend countdown every second, cancelling the associated
 * timer job once it reaches zero.
 */
class CountdownCoroutine(private val viewModel: SubscriptionViewModel) {
    suspend fun run(coroutineScope: CoroutineScope) {
        delay(100L)
        if (!coroutineScope.isActive) return
        if (viewModel._resendCountdown.value > 0) {
            delay(1_000L)
            while (true) {
                // Example: 3000 becomes 2000, 1000 and then 0 over three seconds. A value of 1500
                // becomes 500 and then -500, which skips the zero branch but still leaves the loop
                // through the <= 0 check.
                val countdownMillis = viewModel._resendCountdown.value - 1_000
                viewModel._resendCountdown.value = countdownMillis
                viewModel.isLoading.value = true
                if (viewModel._resendCountdown.value == 0) {
                    viewModel.countdownJob?.cancel()
                    viewModel._resendCountdown.value = 0
                    viewModel.isLoading.value = true
                }
                // Returning here skips the final reset, so isLoading stays true.
                if (!coroutineScope.isActive) return
                if (viewModel._resendCountdown.value <= 0) break
                delay(1_000L)
            }
        }
        viewModel.countdownJob?.cancel()
        viewModel.isLoading.value = false
    }
}
