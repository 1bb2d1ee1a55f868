/*
 * Action carrying a source's video download quality, which may be null, named by its source id.
 */
package app.player.actions

import com.bitmovin.player.api.media.video.quality.VideoQuality

data class SetVideoDownloadQuality(
    val sourceId: String,
    val downloadQuality: VideoQuality?,
) : NamedAction() {
    override fun getName() = sourceId
}
