/*
 * Action carrying a source's remote audio track list, named by that source's id.
 */
package app.player.actions

import com.bitmovin.player.api.media.audio.AudioTrack

data class SetRemoteAudioTracks(
    val sourceId: String,
    val tracks: List<AudioTrack>,
) : NamedAction() {
    override fun getName() = sourceId
}
