/*
 * Sets isAppLoading for five seconds, then clears it.
 */
package app.action

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlin.time.Duration.Companion.seconds

suspend fun resetStateAfterDelay(viewModel: MainViewModel) {
    viewModel.mainActivityState.update {
        it.copy(
            isAppLoading = true
        )
    }

    // Cancelling during this delay skips the reset and leaves isAppLoading true.
    delay(5.seconds)


    viewModel.mainActivityState.update {
        it.copy(
            isAppLoading = false
        )
    }
}
