/*
 * Thumbnail track source given by a single WebVTT URL.
 */
package media.thumbnail

internal data class WebVttSource(val url: String) : ThumbnailTrackSource() {
    override fun toString(): String = "WebVtt(url=$url)"
}
