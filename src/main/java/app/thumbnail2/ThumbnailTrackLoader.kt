/*
 * Fetches a WebVTT thumbnail track, parses it into a ThumbnailTrack and returns it, or reports a
 * deficiency and returns null. A failed fetch reports the loader's own warning. A parse that
 * throws IOException or IllegalArgumentException is reported through reportLoadError.
 */
package app.thumbnail2

import cues.SubtitleParseException
import deficiencies.DeficiencyEventPublisher
import errors.SourceErrorCode
import java.io.IOException
import media.thumbnail.AssetLoaderContext
import media.thumbnail.ThumbnailLoaderFailure
import media.thumbnail.ThumbnailLoaderSuccess
import media.thumbnail.ThumbnailTrack
import media.thumbnail.WebVttSource
import parsing.ParserException
import warnings.Deficiency

class ThumbnailTrackLoader(
    private val loader: AssetLoaderContext,
    private val webVttThumbnailParser: WebVttThumbnailParser,
    private val deficiencyService: DeficiencyEventPublisher,
) {

    suspend fun loadThumbnail(source: WebVttSource): ThumbnailTrack? {
        val fetchResult = loader.fetch(source.url)
        when (fetchResult) {
            is ThumbnailLoaderSuccess -> {
                val bytes = fetchResult.data
                try {
                    return ThumbnailTrack(webVttThumbnailParser.parseThumbnails(source.url, bytes))
                } catch (e: IOException) {
                    reportLoadError(e)
                } catch (e: IllegalArgumentException) {
                    reportLoadError(e)
                }
            }

            is ThumbnailLoaderFailure -> deficiencyService.events.report(fetchResult.warning)
        }
        // Reached after every reported failure and for any fetch result that is neither success
        // nor failure.
        return null
    }

    /**
     * Picks the deficiency from the exception's cause. A SubtitleParseException or ParserException
     * cause gives UnsupportedCodecOrFormat with the cause's message; anything else, including no
     * cause, gives ThumbnailLoadingFailed.
     */
    fun reportLoadError(e: Exception) {
        val cause = e.cause
        deficiencyService.events.report(
            if (cause is SubtitleParseException || cause is ParserException) {
                Deficiency(
                    SourceErrorCode.UnsupportedCodecOrFormat,
                    "Could not parse thumbnail track: ${(cause as Exception).message}",
                )
            } else {
                Deficiency(SourceErrorCode.ThumbnailLoadingFailed, "Could not load thumbnail track")
            }
        )
    }
}
