package app.thumbnail2

import cues.CueOutputOptions
import cues.SubtitleParseException
import java.io.IOException
import subtitles.WebVttDecoder
import thumbnailcues.toThumbnail
import thumbnails.Thumbnail

class WebVttThumbnailParser(private val webVttDecoder: WebVttDecoder) {

    @Throws(IOException::class)
    fun parseThumbnails(uri: String, bytes: ByteArray): ArrayList<Thumbnail> {
        try {
            val cues = buildList {
                webVttDecoder.parse(bytes, 0, bytes.size, CueOutputOptions.ALL) { add(it) }
            }
            // Cues that toThumbnail maps to null are dropped, so the list may be shorter than the
            // cue count or empty.
            return cues.mapNotNullTo(ArrayList()) { cue -> toThumbnail(cue!!, uri) }
        } catch (e: SubtitleParseException) {
            throw IOException(e)
        }
    }
}
