package app.hls

import android.net.Uri
import kotlinx.coroutines.withContext
import media.thumbnail.ThumbnailFetcher
import media.thumbnail.ThumbnailLoaderFailure
import media.thumbnail.ThumbnailLoaderSuccess

/**
 * Downloads one playlist body on the IO dispatcher, returning null on failure after reporting the
 * warning.
 */
class PlaylistFetchAction(private val context: ImageLoaderContext, private val uri: Uri) {
    suspend fun run() : ByteArray? {
        val result = withContext(
            context.loader.coroutineScope.scope.dispatchers.io,
            ThumbnailFetcher(uri.toString(), context.loader)
        )
        return when(result) {
            is ThumbnailLoaderSuccess -> {
                result.data
            }

            is ThumbnailLoaderFailure -> {
                // tryEmit does not suspend; if the event buffer is full the warning is dropped
                // rather than blocking the fetch.
                context.deficiencyService.events.tryEmit(result.warning)
                null
            }
        }
    }
}
