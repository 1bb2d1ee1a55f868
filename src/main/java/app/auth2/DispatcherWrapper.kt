package app.auth2

import app1001.common.domain.model.account.AuthTokenManager
import app.diagnostics.reportError
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 * Runs a block for a logged-in user only. A failure of the block is logged, reported
 * and returned as a failed [Result].
 */
object DispatcherWrapper {
    suspend fun <T> manager(
        manager: AuthTokenManager,
        block: suspend () -> T,
    ): Result<T> {
        // The login check runs first, so for a logged-out user the block never runs and the
        // failure is returned without any logging or reporting.
        if (!manager.isLoggedIn)
            return Result.failure(IllegalStateException("Authentication is required"))

        return try {
            Result.success(block())
        } catch (e: Throwable) {
            try {
                // Cancellation is passed on without being logged or reported.
                if (e !is CancellationException) {
                    Timber.tag("runCatchingWithLog")
                    Timber.e(e, "Error: %s", e.message)
                    reportError(null, e)
                }
                Result.failure(e)
            } catch (e1: Throwable) {
                // If logging or reporting throws, that second error is reported and returned in
                // place of the original one.
                reportError(null, e1)
                Result.failure(e1)
            }
        }
    }
}
