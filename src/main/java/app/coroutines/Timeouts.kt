package app.coroutines

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

/**
 * Runs [block] with a time limit of [timeoutMillis] and wraps its outcome in a Result: a timeout
 * (TimeoutCancellationException) or any other throw becomes a failure; other cancellation is rethrown.
 */
suspend fun <T> runCatchingWithTimeout(
    timeoutMillis: Long,
    block: suspend CoroutineScope.() -> T,
): Result<T> = runCatching { withTimeout(timeoutMillis, block) }
    .onFailure { if (it is CancellationException && it !is TimeoutCancellationException) throw it }
