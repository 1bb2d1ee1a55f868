/*
 * Action carrying a source's live edge offset, which may be null, named by its source id.
 */
package app.player.actions

data class SetLiveEdgeOffsetToRealTime(
    val sourceId: String,
    val liveEdgeOffsetToRealTime: Double?,
) : NamedAction() {
    override fun getName() = sourceId
}
