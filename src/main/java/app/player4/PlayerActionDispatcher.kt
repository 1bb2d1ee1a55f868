/*
 * Wraps a PlayerEventDispatcher into no-argument callbacks that UI controls can invoke, each
 * dispatching its action when called.
 */
package app.player4

import playback.BackAction
import playback.FullscreenAction
import app.player3.PlayerEventDispatcher
import app.player3.ToggleErrorDialogAction
import app.player3.ToggleTrackSelectorDialogAction

fun backActionDispatcher(dispatch: PlayerEventDispatcher): () -> Unit = {
    dispatch(BackAction)
}

fun trackSelectorActionDispatcher(dispatch: PlayerEventDispatcher): () -> Unit = {
    dispatch(ToggleTrackSelectorDialogAction())
}

/**
 * Dispatches two actions in sequence: first the error dialog toggle, then FullscreenAction.
 */
fun errorDialogActionDispatcher(dispatch: PlayerEventDispatcher): () -> Unit = {
    dispatch(ToggleErrorDialogAction())
    dispatch(FullscreenAction)
}
