/*
 * Action carrying the selected video quality for a source, named by its source id.
 */
package app.player.actions

import com.bitmovin.player.api.media.video.quality.VideoQuality

data class SetSelectedVideoQuality(
    val sourceId: String,
    val videoQuality: VideoQuality,
) : NamedAction() {
    override fun getName() = sourceId
}
