package app.auth

import app.diagnostics.reportError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 * Runs [block] in its own coroutine scope and wraps its outcome in a Result. Failures other than
 * cancellation are logged and reported before being wrapped; a cancellation is wrapped as well.
 * Its compiled form is RunCatchingWithLog.java (left out of the build).
 */
suspend fun <T> runCatchingWithLog(block: suspend CoroutineScope.() -> T): Result<T> =
    try {
        Result.success(coroutineScope(block))
    } catch (th: Throwable) {
        try {
            if (th !is CancellationException) {
                Timber.i("runCatchingWithLog")
                Timber.e(th, "Error: %s", th.message)
                reportError(null, th)
            }
            Result.failure(th)
        } catch (inner: Throwable) {
            // A failure while logging or reporting is reported and returned instead.
            reportError(null, inner)
            Result.failure(inner)
        }
    }

/** As above, with a failure's exception replaced by what [mapError] makes of it. */
suspend fun <T> runCatchingWithLog(
    mapError: suspend (Throwable) -> Throwable,
    block: suspend CoroutineScope.() -> T,
): Result<T> = runCatchingWithLog(block).let { result ->
    result.exceptionOrNull()?.let { Result.failure(mapError(it)) } ?: result
}

/** A failure's exception replaced by what [transform] makes of it; a success is passed on. */
inline fun <T> Result<T>.mapError(transform: (Throwable) -> Throwable): Result<T> =
    exceptionOrNull()?.let { Result.failure(transform(it)) } ?: this

/** Wraps the outcome of [block] in a Result, without logging; a cancellation is thrown on. */
suspend fun <T> runCatchingCoroutines(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
