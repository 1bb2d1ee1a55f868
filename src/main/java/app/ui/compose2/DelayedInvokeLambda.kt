package app.ui.compose2

import app.support.util.StateHolder
import kotlinx.coroutines.CoroutineScope

/**
 * Waits on the holder's delay, then runs the callback; the callback never runs if the delay is
 * cancelled.
 */
class DelayedInvokeLambda(
    val delayMs: StateHolder,
    val invoke: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delayMs.delay()
        invoke.invoke()
    }
}
