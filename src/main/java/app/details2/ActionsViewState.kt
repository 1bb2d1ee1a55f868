/*
 * Wraps the action list for DetailsViewModel's actionsState, which starts from EMPTY.
 */
package app.details2

import app1001.common.domain.model.Action

data class ActionsViewState(
    val actions: List<Action>
) {
    companion object {
        val EMPTY: ActionsViewState = ActionsViewState(actions = emptyList())
    }
}
