/*
 * A chunk sample stream that passes every constructor argument unchanged to ChunkSampleStream and
 * changes only how load errors are handled. Errors that ErrorClassifier reports as network errors
 * are not retried, and all others go to the inherited handling.
 */
package app.player.chunk

import androidx.media3.common.a_2
import app.dispatch.DrmEventDispatcher
import app.dispatch.DrmSessionManager
import app.dispatch3.LoaderCallback
import app.offline.download.ProfileInstallCallback
import chunks.Chunk
import chunks.ChunkSampleStream
import chunks.ChunkSource
import errors.ErrorClassifier
import events.MediaSourceEventDispatcher
import loading.LoadErrorAction
import upstream.Allocator
import upstream.Loader
import java.io.IOException

class NetworkErrorChunkStream(
    primaryTrackType: Int,
    embeddedTrackTypes: IntArray?,
    embeddedTrackFormats: Array<a_2>?,
    chunkSource: ChunkSource,
    callback: LoaderCallback<ChunkSampleStream<*>>?,
    allocator: Allocator,
    positionUs: Long,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmEventDispatcher?,
    loadErrorHandlingPolicy: ProfileInstallCallback,
    mediaSourceEventDispatcher: MediaSourceEventDispatcher?,
    enabled: Boolean
) : ChunkSampleStream<ChunkSource>(
    primaryTrackType, embeddedTrackTypes, embeddedTrackFormats,
    chunkSource, callback, allocator, positionUs, drmSessionManager, drmEventDispatcher,
    loadErrorHandlingPolicy, mediaSourceEventDispatcher, enabled
) {
    override fun onLoadError(
        loadable: Chunk,
        elapsedRealtimeMs: Long,
        loadDurationMs: Long,
        error: IOException,
        errorCount: Int
    ): LoadErrorAction {
        // errorCount is not consulted for network errors, so even the first such failure stops
        // retrying that chunk. For every other IOException the base class decides whether to retry
        // or fail, with the same arguments it would normally receive.
        return if (ErrorClassifier.isNetworkError(error))
            Loader.DONT_RETRY
        else
            super.onLoadError(
                loadable,
                elapsedRealtimeMs,
                loadDurationMs,
                error,
                errorCount
            )
    }
}
