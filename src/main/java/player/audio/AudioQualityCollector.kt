/*
 * Merges the latest audio tracks by period, video tracks by period and cue state, and passes a
 * Unit signal to AudioTrackStateCollector in mode 1 whenever any of the three changes.
 */
package player.audio

import kotlinx.coroutines.flow.combine

internal class AudioQualityCollector(private val manager: AudioTrackManager) {
    suspend fun run() {
        with(manager) {
            // The values are dropped on purpose, so the collector learns only that something
            // changed. combine sends nothing until each of the three flows has emitted at least
            // once.
            combine(
                store.sourceState.audioTracksByPeriod.flow,
                store.sourceState.videoTracksByPeriod.flow,
                store.sourceState.cueState.flow,
            ) { _, _, _ ->
                Unit
            }.collect(AudioTrackStateCollector(manager, 1))
        }
    }
}
