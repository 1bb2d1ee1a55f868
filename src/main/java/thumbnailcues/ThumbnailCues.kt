package thumbnailcues

import android.net.Uri
import androidx.media3.common.util.UriUtil
import androidx.media3.extractor.text.CuesWithTiming
import com.bitmovin.player.api.media.thumbnail.Thumbnail

/**
 * Maps one WebVTT thumbnail cue to a thumbnail. The cue text names the image, relative to the
 * track's [uri], and may pick a tile of it with a `#xywh=x,y,width,height` fragment; without one
 * the whole image is shown and its size is unknown (-1). A cue without text, or with a fragment
 * that is not four whole numbers, gives null.
 */
fun toThumbnail(cue: CuesWithTiming, uri: String): Thumbnail? {
    val text = cue.cues.firstOrNull()?.text?.toString()?.trim()
    if (text.isNullOrEmpty()) {
        return null
    }
    val image = text.substringBefore('#')
    val fragment = text.substringAfter('#', "")
    var region = intArrayOf(0, 0, -1, -1)
    if (fragment.startsWith("xywh=")) {
        val values = fragment.removePrefix("xywh=").removePrefix("pixel:").split(',')
            .map { it.trim().toIntOrNull() ?: return null }
        if (values.size != 4) {
            return null
        }
        region = values.toIntArray()
    }
    val imageUri: Uri = UriUtil.resolveToUri(uri, image)
    return Thumbnail(
        startTime = cue.startTimeUs / 1_000_000.0,
        endTime = cue.endTimeUs / 1_000_000.0,
        x = region[0],
        y = region[1],
        width = region[2],
        height = region[3],
        uri = imageUri,
        media = text,
    )
}
