/*
 * Action carrying a source's remote subtitle track list, named by that source's id.
 */
package app.player.actions

import com.bitmovin.player.api.media.subtitle.SubtitleTrack

data class SetRemoteSubtitleTracks(
    val sourceId: String,
    val tracks: List<SubtitleTrack>,
) : NamedAction() {
    override fun getName() = sourceId
}
