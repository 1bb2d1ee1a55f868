/*
 * Carries the one AppCallbacks instance that retry handling is given.
 */
package app.playback.retry

import app.support2.AppCallbacks

internal data class RetryPlaybackConfig(
    val retryPlaybackCallback: AppCallbacks
)
