/*
 * Action carrying a preferred audio quality for a source, named by its source id.
 */
package app.player.actions

import com.bitmovin.player.api.media.audio.quality.AudioQuality

data class SetPreferredAudioQuality(
    val sourceId: String,
    val quality: AudioQuality,
) : NamedAction() {
    override fun getName() = sourceId
}
