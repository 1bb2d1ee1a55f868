/*
 * Clears the menu's media state in response to cast session changes. It always clears it when
 * there is no connection and no session. Otherwise it clears it only when the session is suspended
 * or disconnected and the cast player was playing.
 */
package app.main

import androidx.compose.runtime.MutableState
import app.cast.model.CastUiState
import app.cast.model.ConnectionState
import app.cast.model.MediaState
import app.cast.model.PlayerState
import com.google.android.gms.cast.framework.Session
import kotlinx.coroutines.CoroutineScope

class CastSessionStateLambda(
    val castState: MutableState<CastUiState>,
    val menuState: MutableState<MediaState>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val connectionState = castState.value.status
        val notConnected = ConnectionState.NOT_CONNECTED
        if (connectionState != notConnected || castState.value.session != null) {
            val session: Session? = castState.value.session
            // The nested checks return unless a session exists and is either suspended or
            // disconnected.
            if (session == null || !session.isSuspended) {
                val currentSession: Session? = castState.value.session
                if (currentSession == null || !currentSession.isDisconnected) {
                    return
                }
            }
            // State that is already empty is left alone, so no extra write happens.
            if (menuState.value != MediaState.EMPTY && castState.value.mediaState.playerState == PlayerState.PLAYING) {
                menuState.value = MediaState.EMPTY
            }
        } else {
            menuState.value = MediaState.EMPTY
        }
    }
}
