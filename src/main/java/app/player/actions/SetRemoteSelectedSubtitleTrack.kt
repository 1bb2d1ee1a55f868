/*
 * Action carrying a source's remote selected subtitle track, which may be null, named by its
 * source id.
 */
package app.player.actions

import com.bitmovin.player.api.media.subtitle.SubtitleTrack

data class SetRemoteSelectedSubtitleTrack(
    val sourceId: String,
    val subtitleTrack: SubtitleTrack?,
) : NamedAction() {
    override fun getName() = sourceId
}
