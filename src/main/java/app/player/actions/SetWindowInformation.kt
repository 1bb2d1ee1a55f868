/*
 * Carries window information for one source, using the source ID as the name that routes it.
 */
package app.player.actions

import app.live.sync.WindowInformation

data class SetWindowInformation(
    val sourceId: String,
    val windowInformation: WindowInformation,
) : NamedAction() {
    override fun getName() = sourceId
}
