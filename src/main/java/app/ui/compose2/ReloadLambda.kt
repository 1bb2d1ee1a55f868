package app.ui.compose2

import app.support.util.StateHolder
import kotlinx.coroutines.CoroutineScope

/**
 * Calls open on the holder instead of delay, and does nothing after it.
 */
class ReloadLambda(
    val delayMs: StateHolder
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delayMs.open()
    }
}
