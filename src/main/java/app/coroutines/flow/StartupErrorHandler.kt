package app.coroutines.flow

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import java.io.IOException

object StartupErrorHandler {

    // Logs read failures and falls back to empty preferences; anything but an IOException is rethrown
    val preferencesErrorHandler: suspend FlowCollector<Preferences>.(Throwable) -> Unit = { throwable ->
        if (throwable !is IOException) {
            // Only I/O failures are treated as recoverable; other errors, including cancellation,
            // still propagate to the collector.
            throw throwable
        }
        Timber.d(throwable)
        emit(emptyPreferences())
    }

    // Logs the failure and falls back to an empty string
    val stringErrorHandler: suspend FlowCollector<String>.(Throwable) -> Unit = { throwable ->
        Timber.d(throwable)
        emit("")
    }
}
