package app.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Returns a function that runs [action] in [scope] only after [waitMillis] without a further call:
 * each call cancels the pending one, so a burst of calls (rapid repeated taps) runs the action once,
 * with the last argument.
 */
fun <T> debounce(
    scope: CoroutineScope,
    waitMillis: Long = 300L,
    action: (T) -> Unit,
): (T) -> Unit {
    var pending: Job? = null
    return { value: T ->
        pending?.cancel()
        pending = scope.launch {
            delay(waitMillis)
            action(value)
        }
    }
}
