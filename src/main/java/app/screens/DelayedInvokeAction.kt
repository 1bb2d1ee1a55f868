/*
 * Suspends for delayMillis, then runs action; cancellation during the wait skips action.
 */
package app.screens

import kotlinx.coroutines.delay

class DelayedInvokeAction(
    private val delayMillis: Long,
    private val action: () -> Unit
) {
    suspend operator fun invoke() {
        delay(delayMillis)
        action()
    }
}
