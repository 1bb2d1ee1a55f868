/*
 * Action carrying a source's remote duration, which may be null, named by its source id.
 */
package app.player.actions

data class SetRemoteDuration(val sourceId: String, val duration: Double?) : NamedAction() {
    override fun getName() = sourceId
}
