/*
 * Decodes WebVTT bytes into thumbnails for a track URI, turning decoder exceptions into
 * IOException.
 */
package app.thumbnail2

import androidx.media3.extractor.text.SubtitleParser.OutputOptions as CueOutputOptions
import androidx.media3.extractor.text.SubtitleDecoderException as SubtitleParseException
import java.io.IOException
import androidx.media3.extractor.text.webvtt.WebvttParser as WebVttDecoder
import thumbnailcues.toThumbnail
import com.bitmovin.player.api.media.thumbnail.Thumbnail

class WebVttThumbnailParser(private val webVttDecoder: WebVttDecoder) {

    @Throws(IOException::class)
    fun parseThumbnails(uri: String, bytes: ByteArray): ArrayList<Thumbnail> {
        try {
            val cues = buildList {
                webVttDecoder.parse(bytes, 0, bytes.size, CueOutputOptions.allCues()) { add(it) }
            }
            // All cues are collected before mapping; cues that toThumbnail maps to null are
            // dropped.
            return cues.mapNotNullTo(ArrayList()) { cue -> toThumbnail(cue!!, uri) }
        } catch (e: SubtitleParseException) {
            // The decoder exception is kept as the cause of the IOException.
            throw IOException(e)
        }
    }
}
