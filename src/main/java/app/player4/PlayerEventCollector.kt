/*
 * Relays each event from the player view model's event flow to the dispatcher, suspending while it
 * collects.
 */
package app.player4

import mobile.feature.player.brightcove.BitmovinPlayerActivity
import app.player3.PlayerEventDispatcher

private suspend fun BitmovinPlayerActivity.collectPlayerEvents(dispatch: PlayerEventDispatcher) =
    playerViewModel.eventFlow.collect { event -> dispatch(event) }
