/*
 * Starts player state syncing. The view model's mutable state is mapped through StateMappingFlow,
 * consecutive duplicates are dropped, and PlayerStateFlow collection is launched before player and
 * settings observation begins.
 */
package app.player3

import androidx.lifecycle.viewModelScope
import app.player4.PlayerViewModel
import flows.StateMappingFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn

class PlaybackSyncJob(
    private val playerModel: PlayerViewModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val changes = StateMappingFlow(playerModel.mutableState.asStateFlow(), 5).distinctUntilChanged()
        // launchIn uses the view model's scope, not the coroutineScope argument, so collection
        // continues after invoke returns until that scope is cancelled.
        PlayerStateFlow(changes, playerModel, 4).launchIn(playerModel.viewModelScope)

        playerModel.observePlayer()
        playerModel.observeSettings()
    }
}
