/*
 * Keeps a cast session's audio track in step with the local player. A CastMarker listener records
 * the receiver's current track. A launched runner collects cue state, starting a per-source
 * collector for each source id, and that collector sends track ids to the session. dispose removes
 * the listener and cancels the scope, which stops all jobs launched in it.
 */
package player.audio

import app.player.actions.PlaybackStore
import app.cast2.CastControl
import app.cast2.CastSessionManager2
import app.playback4.CastMarker
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import coroutine.DispatchingScope
import com.bitmovin.player.api.media.audio.AudioTrack
import lifecycle.Disposable
import coroutine.createNamedContext

class CastAudioTrackManager(
    coroutineScope: DispatchingScope,
    val store: PlaybackStore,
    val castMessagingService: CastControl,
) : Disposable {
    /**
     * Last track reported by the cast session. It is compared against before sending, to skip
     * redundant messages.
     */
    var currentTrack: AudioTrack? = null
    /**
     * The single active per-source collection, replaced on each new source id.
     */
    var sourceJob: Job? = null

    val scope = coroutineScope.createNamedContext(null)

    val castEventListener = { marker: CastMarker ->
        currentTrack = marker.track
    }

    init {
        (castMessagingService as CastSessionManager2).addListener(CastMarker::class, castEventListener)
        scope.launch { CastTrackSyncRunner(this@CastAudioTrackManager).run() }
    }

    suspend fun collectPlaybackState() {
        // Mode 1 treats each cue-state value as a source id.
        store.playbackState.cueState.flow.collect(CastAudioTrackCollector(this, 1))
    }

    override fun dispose() {
        (castMessagingService as CastSessionManager2).removeListener(castEventListener)
        scope.cancel()
    }
}
