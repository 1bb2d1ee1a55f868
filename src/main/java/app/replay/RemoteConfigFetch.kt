package app.replay

import android.content.Context
import com.amplitude.android.sessionreplay.config.ConfigManager

// --- ConfigManager ---

/**
 * Fetches remote session replay configuration from the server and applies it.
 * Logs the resulting configuration unless no remote config was returned.
 *
 * @param context Android context whose package name is sent with the request.
 * @param fallbackLibraryIdentifier Library identifier passed on to the fetch.
 * @param logConfigDelegate Callback passed on when applying the remote config.
 */
suspend fun ConfigManager.fetchRemoteConfig(
    context: Context,
    fallbackLibraryIdentifier: String,
    logConfigDelegate: (Any?, Any?) -> Any?,
) {
    // Errors are logged rather than thrown, so a failed fetch still falls through to logging the
    // current configuration.
    try {
        val remoteConfig = remoteConfigServer.fetch(
            apiKey,
            context.packageName,
            fallbackLibraryIdentifier,
            storage,
        )

        if (remoteConfig != null) {
            norlaVoLogger.delegate
                ?.takeIf { norlaVoLogger.isLoggable(LogLevel.INFO) }
                ?.info("Fetched remote config")
            // Set before applying, so the source reads "remote" while the update runs.
            configSource = "remote"
            updateConfigWithRemoteConfig(remoteConfig, logConfigDelegate)
        } else {
            norlaVoLogger.warn { "No remote config fetched" }
            // Returning here skips the configuration log, unlike the error path.
            return
        }
    } catch (e: Exception) {
        norlaVoLogger.logException(e) { "Error fetching remote config: ${e.message}" }
    }

    logConfig()
}
