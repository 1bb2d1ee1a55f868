/*
 * Suspends the calling coroutine for 300 ms, then runs onDelayed; cancellation during the wait
 * skips it.
 */
package app.ui.compose2

import kotlinx.coroutines.delay

suspend fun DelayedCallback(onDelayed: () -> Unit) {
    delay(300)
    onDelayed()
}
