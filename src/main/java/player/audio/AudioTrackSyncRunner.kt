/*
 * Pairs the latest audio and subtitle track selections and passes each pair to
 * AudioTrackStateCollector in mode 2. A change to either selection re-emits the pair with the
 * other's latest value.
 */
package player.audio

import kotlinx.coroutines.flow.combine

internal class AudioTrackSyncRunner(private val manager: AudioTrackManager) {
    suspend fun run() {
        with(manager) {
            combine(
                store.sourceState.audioTrackSelection.flow,
                store.sourceState.subtitleTrackSelection.flow
            ) { audioSelection, subtitleSelection ->
                audioSelection to subtitleSelection
            }.collect(AudioTrackStateCollector(manager, 2))
        }
    }
}
