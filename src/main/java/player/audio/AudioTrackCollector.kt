/*
 * Forwards each value of the current source's available audio tracks to AudioTrackStateCollector
 * in mode 0.
 */
package player.audio

internal class AudioTrackCollector(private val manager: AudioTrackManager) {
    suspend fun run() {
        manager.store.playbackStore.currentSourceState().availableAudioTracks.flow
            .collect(AudioTrackStateCollector(manager, 0))
    }
}
