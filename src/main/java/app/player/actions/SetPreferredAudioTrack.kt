/*
 * Action carrying a preferred audio track for a source, named by its source id.
 */
package app.player.actions

import com.bitmovin.player.api.media.audio.AudioTrack

data class SetPreferredAudioTrack(
    val sourceId: String,
    val track: AudioTrack,
) : NamedAction() {
    override fun getName() = sourceId
}
