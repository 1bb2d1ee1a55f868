/*
 * Downloads one playlist through ThumbnailFetcher on the IO dispatcher and returns its bytes. On
 * failure it posts the fetcher's warning to the deficiency publisher and returns null, and
 * SegmentFetchAction then skips that stream.
 */
package app.hls

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.thumbnail.ThumbnailFetcher
import media.thumbnail.ThumbnailLoaderFailure
import media.thumbnail.ThumbnailLoaderSuccess

internal class PlaylistFetchAction(private val context: ImageLoaderContext, private val uri: Uri) {
    suspend fun run() : ByteArray? {
        val result = withContext(Dispatchers.IO) {
            ThumbnailFetcher(uri.toString(), context.loader).fetch(this)
        }
        return when(result) {
            is ThumbnailLoaderSuccess -> {
                result.data
            }

            is ThumbnailLoaderFailure -> {
                context.deficiencyService.eventEmitter.post(result.warning)
                null
            }
        }
    }
}
