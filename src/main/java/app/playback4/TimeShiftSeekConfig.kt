/*
 * Chooses the seek mode: null when playerConfig.j.n is true, otherwise SeekMode.ClosestSync.
 */
package app.playback4

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.SeekMode

internal class TimeShiftSeekConfig(
    private val timeShiftService: TimeShiftService,
    playerConfig: PlayerConfig,
) {
    val seekMode = if (playerConfig.j.n) {
        null
    } else {
        SeekMode.ClosestSync
    }
}
