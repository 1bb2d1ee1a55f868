/*
 * Action carrying a source's loading state, named by that source's id.
 */
package app.player.actions

import com.bitmovin.player.api.source.LoadingState

data class SetLoadingState(
    val sourceId: String,
    val loadingState: LoadingState,
) : NamedAction() {
    override fun getName() = sourceId
}
