package app.action

import app.cast.CastState

/**
 * Main activity action carrying the cast state reported as an error.
 */
data class SetCastStateError(
    val state: CastState
) : FlowEvent
