/*
 * Holds a resolution and a thumbnail list, which thumbnails() returns unchanged.
 */
package media.thumbnail

import app.playback3.Resolution

internal data class AdaptiveThumbnailTrack(
    val thumbnails: ArrayList<Any>,
    val resolution: Resolution
) : VrRendererHolder() {

    override fun thumbnails(): List<Any> = thumbnails
}
