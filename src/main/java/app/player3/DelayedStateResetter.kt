/*
 * Hides the media controls three seconds after being invoked by setting mediaControlVisibility to
 * false in the UI state.
 */
package app.player3

import app.player4.PlayerViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DelayedStateResetter(val player: BaseBitmovinPlayer) {
    suspend operator fun invoke() {
        // The player must be a PlayerViewModel, because the cast on the next line throws
        // otherwise.
        delay(3000L.toDuration(DurationUnit.MILLISECONDS))
        (player as PlayerViewModel).uiState.update { it.copy(mediaControlVisibility = false) }
    }
}
