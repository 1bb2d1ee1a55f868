/*
 * Fetches match items through the gateway client and wraps them in a Result. Any thrown error is
 * turned into a failure, and errors other than cancellation are logged and reported first.
 */
package app.assets.sync

import java.util.concurrent.CancellationException
import app.diagnostics.reportError as logError
import timber.log.Timber

suspend fun fetchMatchItems(repository: MikaRepository) =
    try {
        Result.success(
            repository.gatewayClient
                .getMikaMatches(1, 25)
                .matchItems
        )
    } catch (e: Throwable) {
        try {
            if (e !is CancellationException) {
                Timber.tag("runCatchingWithLog")
                Timber.e(e, "Error: %s", e.message)
                logError(null, e)
            }
            Result.failure(e)
        } catch (e1: Throwable) {
            // If logging itself throws, that secondary error is reported and returned in place of
            // the original one.
            logError(null, e1)
            Result.failure(e1)
        }
    }
