package app.diagnostics

import io.sentry.Sentry
import timber.log.Timber

/**
 * Logs a caught error and sends it to Sentry, with [message] (when given) as an extra on its
 * scope; Sentry drops it quietly while not initialized.
 */
fun reportError(message: String?, throwable: Throwable) {
    Timber.e(throwable, message)
    Sentry.captureException(throwable) { scope ->
        if (message != null) scope.setExtra("message", message)
    }
}
