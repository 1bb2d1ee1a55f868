/*
 * Forwards each value of the available audio tracks to AudioSessionStateCollector in mode 0.
 */
package player.audio

internal class AudioSessionFlowCollector(private val owner: AudioSessionManager) {
    suspend fun run() {
        // currentSourceState() is read only once, when run starts, so this keeps following that
        // source's flow.
        owner.store.playbackStore.currentSourceState().availableAudioTracks.flow
            .collect(AudioSessionStateCollector(owner, 0))
    }
}
