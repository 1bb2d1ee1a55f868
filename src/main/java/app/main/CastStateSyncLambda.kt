/*
 * Copies the cast player's media data into the menu state.
 */
package app.main

import androidx.compose.runtime.MutableState
import app.cast.model.CastUiState
import app.cast.model.MediaState
import app.cast.model.PlayerState
import kotlinx.coroutines.CoroutineScope

class CastStateSyncLambda(
    val castState: MutableState<CastUiState>,
    val menuState: MutableState<MediaState>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Empty data is copied only when the player state is UNKNOWN, so a known player state
        // never clears the menu here.
        if (castState.value.mediaState.mediaData != MediaState.EMPTY || castState.value.mediaState.playerState == PlayerState.UNKNOWN) {
            val media = castState.value.mediaState.mediaData
            menuState.value = media
        }
    }
}
