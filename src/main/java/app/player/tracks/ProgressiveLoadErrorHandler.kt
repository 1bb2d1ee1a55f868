/*
 * Extends the progressive media period only in how failed loads are judged. Errors that LoadErrors
 * marks as non-retryable end loading at once, and every other error is left to the base period and
 * its load error policy. All constructor arguments go to the base period unchanged.
 */
package app.player.tracks

import android.net.Uri
import androidx.media3.common.Format
import app.datasource.DataSource
import app.drm.DrmEventDispatcher
import app.drm.DrmSessionManager
import app.errors.LoadErrors
import app.events.MediaSourceEventDispatcher
import app.executor.LoadExecutor
import app.loading.LoadErrorAction
import app.policy.LoadErrorHandlingPolicy
import app.source.ExtractingLoadable
import app.source.ExtractorsAdapter
import app.source.ProgressiveMediaPeriod
import app.source.ProgressiveMediaSource
import app.upstream.Allocator
import app.upstream.Loader
import java.io.IOException

/** Progressive media period that stops retrying at once on errors [LoadErrors] reports as final. */
class ProgressiveLoadErrorHandler(
    uri: Uri,
    dataSource: DataSource,
    extractor: ExtractorsAdapter,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmEventDispatcher,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    eventDispatcher: MediaSourceEventDispatcher,
    listener: ProgressiveMediaSource,
    allocator: Allocator,
    customCacheKey: String?,
    continueLoadingCheckIntervalBytes: Int,
    format: Format?,
    durationUs: Long,
    executor: LoadExecutor?
) : ProgressiveMediaPeriod(uri, dataSource, extractor, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, eventDispatcher, listener, allocator, customCacheKey, continueLoadingCheckIntervalBytes, format, durationUs, executor) {

    override fun onLoadError(loadable: ExtractingLoadable, elapsedRealtimeMs: Long, loadDurationMs: Long, error: IOException, errorCount: Int): LoadErrorAction {
        // For a non-retryable error, the error count and durations are ignored, and
        // Loader.DONT_RETRY is returned even on the first failure.
        val action = if (LoadErrors.isNonRetryable(error)) {
            Loader.DONT_RETRY
        } else {
            super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount)
        }
        // Throws NullPointerException if the chosen action is null.
        return action!!
    }
}
