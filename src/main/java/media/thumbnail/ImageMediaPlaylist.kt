/*
 * Carries a playlist base URI and its parsed image stream entries.
 */
package media.thumbnail

import app.hls.ImageStreamInfo

internal data class ImageMediaPlaylist(val baseUri: String,
                                       val playlists: ArrayList<ImageStreamInfo>) : ThumbnailTrackSource()
