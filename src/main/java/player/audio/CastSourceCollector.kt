/*
 * Sends the audio track list for one source id to CastAudioTrackCollector in mode 0. It runs until
 * its job is cancelled when another id arrives.
 */
package player.audio

import app.player.actions.PlayerState

internal class CastSourceCollector(
    private val manager: CastAudioTrackManager,
    private val sourceId: String,
) {
    suspend fun run() {
        manager.store.getState(PlayerState::class, sourceId).audioTrackList.flow.collect(
            CastAudioTrackCollector(manager, 0),
        )
    }
}
