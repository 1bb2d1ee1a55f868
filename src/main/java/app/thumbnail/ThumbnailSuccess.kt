/*
 * Success variant of ThumbnailResult carrying a thumbnail that may be null, printed as
 * Success(thumbnail=...).
 */
package app.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail as AdBreak
import app.result.ThumbnailResult

data class ThumbnailSuccess(
    val thumbnail: AdBreak?
) : ThumbnailResult() {

    override fun toString(): String = "Success(thumbnail=$thumbnail)"
}
