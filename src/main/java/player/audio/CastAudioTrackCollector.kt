/*
 * Handles the two stages of cast audio syncing. In mode 1 each value is a source id: any earlier
 * source job is cancelled and a CastSourceCollector is started for the new id. In mode 0 each
 * value is that source's audio track, whose id is sent to the cast session only when it differs
 * from the manager's currentTrack.
 */
package player.audio

import app.cast2.CastSessionManager2
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.audio.AudioTrack

// Mode 0 receives the source's audio track, any other mode the active source id.
internal class CastAudioTrackCollector(
    private val manager: CastAudioTrackManager,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // This cast throws unless the value is an AudioTrack or null.
                val track: Track? = value as AudioTrack?
                manager.apply {
                    // currentTrack changes only when a CastMarker arrives, not here, so the same
                    // track may be sent again before the receiver confirms it. A null track sends
                    // a null id.
                    if (track != currentTrack) {
                        val trackId = track?.id
                        (castMessagingService as CastSessionManager2).sendMessage(trackId)
                    }
                }
            }

            else -> {
                // The cast throws if the value is null or not a String.
                val sourceId = value as String
                // Cancelling first means only one source collection feeds mode 0 at a time. An old
                // source's tracks cannot then override the new one's.
                manager.sourceJob?.cancel(null)
                manager.sourceJob = manager.scope.launch {
                    CastSourceCollector(manager, sourceId).run()
                }
            }
        }
    }
}
