/*
 * Action carrying a source's remote selected audio track, or null, named by its source id.
 */
package app.player.actions

import com.bitmovin.player.api.media.audio.AudioTrack

data class SetRemoteSelectedAudioTrack(
    val sourceId: String,
    val track: AudioTrack?,
) : NamedAction() {
    override fun getName() = sourceId
}
