/*
 * Action carrying a source's side-loaded subtitle tracks as a mutable ArrayList, named by its
 * source id.
 */
package app.player.actions

import com.bitmovin.player.api.media.subtitle.SubtitleTrack

data class SetSideLoadedSubtitleTracks(
    val sourceId: String,
    val tracks: ArrayList<SubtitleTrack>,
) : NamedAction() {
    override fun getName() = sourceId
}
