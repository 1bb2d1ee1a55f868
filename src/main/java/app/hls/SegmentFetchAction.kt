/*
 * Picks a thumbnail track by trying the request's stream playlists in ResolutionFilter order. Each
 * playlist is fetched and then parsed on the Default dispatcher, and the first success ends the
 * loop. A failed fetch skips the stream, a parse failure posts its warning and moves on, and the
 * result is null when nothing succeeds.
 */
package app.hls

import androidx.core.net.toUri
import app.core.ResolutionFilter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import media.thumbnail.AdaptiveThumbnailTrack
import media.thumbnail.ImageMediaPlaylist

internal class SegmentFetchAction(
    private val request: ImageMediaPlaylist,
    private val context: ImageLoaderContext
) {
    suspend fun run(): AdaptiveThumbnailTrack? {
        val baseUri = request.baseUri.toUri().getDirectory()
        var adaptiveThumbnailTrack: AdaptiveThumbnailTrack? = null
        for (stream in request.playlists
            .sortedWith(ResolutionFilter(context.deviceInformationProvider.deferred.value))
        ) {
            val streamUri = stream.uri.toUri().toAbsolute(baseUri)
            // Launched with async on Main and awaited at once; PlaylistFetchAction does the
            // download itself on IO.
            val streamPlaylist =
                withContext(Dispatchers.Main) {
                    async { PlaylistFetchAction(context, streamUri).run() }
                }.await() ?: continue
            // This base also keys context.programDateTimes, so streams that resolve to the same
            // base share one time origin.
            val streamBaseUri = stream.uri.toUri().getDirectory().toAbsolute(baseUri)
            val result = withContext(Dispatchers.Default) {
                PlaylistParser(
                    bytes = streamPlaylist,
                    context = context,
                    baseUri = streamBaseUri,
                    defaultResolution = stream.resolution
                ).run()
            }

            // Parser exceptions are not caught here, so one exception ends the whole loop and
            // leaves run.
            when(result) {
                is PlaylistFailure -> {
                    context.deficiencyService.eventEmitter.post(result.warning)
                }

                is ThumbnailsSuccess -> {
                    adaptiveThumbnailTrack = AdaptiveThumbnailTrack(result.thumbnails, stream.resolution)
                    break
                }
            }
        }
        return adaptiveThumbnailTrack
    }
}
