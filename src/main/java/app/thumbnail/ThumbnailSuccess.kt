package app.thumbnail

import app.ads.AdBreak
import app.result.ThumbnailResult

data class ThumbnailSuccess(
    val thumbnail: AdBreak?
) : ThumbnailResult() {

    /**
     * Prints "Success(thumbnail=...)" and leaves out the class name.
     */
    override fun toString(): String = "Success(thumbnail=$thumbnail)"
}
