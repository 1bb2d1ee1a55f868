/*
 * After a delay, stores the next item of the current media as nextMedia in the UI state, then
 * loads the media asset.
 */
package app.player3

import app.player4.PlayerViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class NextMediaUpdater(val delaySeconds: Int, val player: BaseBitmovinPlayer) {
    suspend operator fun invoke() {
        // Multiplying by a Long keeps large second counts from overflowing Int, so 5 becomes 5000
        // ms.
        delay((delaySeconds * 1000L).toDuration(DurationUnit.MILLISECONDS))
        (player as PlayerViewModel).uiState.update { state ->
            state.copy(nextMedia = state.media?.next())
        }
        player.loadMediaAsset()
    }
}
