package app.hls

import app.support.util.AppUtils2

/**
 * Load result holding the stream info that was found.
 */
data class LoadSuccess(val imageStreamInfo: ImageStreamInfo, ) : AppUtils2() {
    override fun toString(): String = "Success(imageStreamInfo=$imageStreamInfo)"
}
