/*
 * Pairs the latest audio tracks by period with the cue state. Each pair goes to
 * AudioSessionStateCollector in mode 1, starting once both flows have emitted.
 */
package player.audio

import kotlinx.coroutines.flow.combine

internal class AudioSessionCollector(private val owner: AudioSessionManager) {
    suspend fun run() {
        combine(
            owner.store.sourceState.audioTracksByPeriod.flow,
            owner.store.sourceState.cueState.flow,
        ) { audioTracks, cues ->
            audioTracks to cues
        }.collect(AudioSessionStateCollector(owner, 1))
    }
}
