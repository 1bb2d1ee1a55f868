package app.ui.compose2

import app.support.util.StateHolder
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends on the holder's delay and does nothing after it.
 */
class FlowCollectLambda(
    val delayMs: StateHolder
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delayMs.delay()
    }
}
