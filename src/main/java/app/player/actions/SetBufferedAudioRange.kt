/*
 * Action carrying a source's buffered audio range, named by that source's id.
 */
package app.player.actions

import app.playback.BufferTimeRange

data class SetBufferedAudioRange(
    val sourceId: String,
    val bufferedRange: BufferTimeRange,
) : NamedAction() {
    override fun getName() = sourceId
}
