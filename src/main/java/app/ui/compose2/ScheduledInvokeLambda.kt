package app.ui.compose2

import app.support.util.StateHolder
import kotlinx.coroutines.CoroutineScope

/**
 * Waits on the holder's delay, then runs the callback.
 */
class ScheduledInvokeLambda(
    val delayMs: StateHolder,
    val invoke: () -> Unit
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delayMs.delay()
        invoke.invoke()
    }
}
