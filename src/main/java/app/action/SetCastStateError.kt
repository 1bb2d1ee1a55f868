/*
 * Flow event that carries a cast UI state to report as an error.
 */
package app.action

import app.cast.model.CastUiState as CastState

data class SetCastStateError(
    val state: CastState
) : FlowEvent
