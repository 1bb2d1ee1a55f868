/*
 * Waits four seconds, then calls recoverLivePlayback(true) on the player.
 */
package app.player3

import kotlinx.coroutines.delay
import kotlin.time.DurationUnit
import kotlin.time.toDuration

class DelayedControlsShower(val player: BaseBitmovinPlayer) {
    suspend operator fun invoke() {
        delay(4000L.toDuration(DurationUnit.MILLISECONDS))
        player.recoverLivePlayback(true)
    }
}
