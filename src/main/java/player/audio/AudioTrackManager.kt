/*
 * Turns changes in the audio tracks and their qualities into player events. Construction launches
 * AudioTrackCollector in a named scope, and dispose cancels that scope. dispatchTrackChanges
 * compares a new track-to-qualities map with the stored trackMap, trackList and previousTracks. It
 * emits per-item removal and addition events, then one aggregate event for tracks and one for
 * qualities. It only reads those stored fields, so callers must keep them current.
 */
package player.audio

import app.player.actions.SourceStateStore
import app.playerdata.AudioAddedEvent
import app.playerdata.AudioQualitiesChangedEvent
import app.playerdata.AudioQualityAddedEvent
import app.playerdata.AudioQualityRemovedEvent
import app.playerdata.AudioRemovedEvent
import com.bitmovin.player.api.event.SourceEvent.AudioTrackAdded as AudioTrackAddedEvent
import app.playerdata.AudioTrackRemovedEvent
import app.playerdata.AudioTracksChangedEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import viewmodel.LayoutHolder as CoroutineScopeHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lifecycle.Disposable
import player.events.PlayerEventEmitter
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import coroutine.createNamedContext

class AudioTrackManager(
    coroutineScope: CoroutineScopeHolder,
    val store: SourceStateStore,
    val eventEmitter: PlayerEventEmitter,
) : Disposable {

    var trackJob: Job? = null
    var qualityJob: Job? = null

    val scope = coroutineScope.createNamedContext(null)

    /**
     * Qualities known per track. buildTrackMap overlays trackList on this map.
     */
    var trackMap: Map<AudioTrack, List<AudioQuality>> = emptyMap()

    var trackList: List<AudioTrack> = emptyList()
    /**
     * Quality baseline: qualities recorded for the previously selected track, diffed in
     * dispatchTrackChanges.
     */
    var previousTracks: List<AudioQuality> = emptyList()

    init {
        // Collection starts as soon as the manager is built and runs until dispose cancels the
        // scope.
        scope.launch { AudioTrackCollector(this@AudioTrackManager).run() }
    }

    // Known qualities per track, with every listed track mapped to an empty quality list
    fun buildTrackMap(): Map<AudioTrack, List<AudioQuality>> =
        trackMap + trackList.associateWith { emptyList<AudioQuality>() }

    /**
     * Example: known tracks {A, B} and new keys {B, C}. The method emits removal events for A,
     * addition events for C, then AudioTracksChangedEvent([A, B], [B, C]).
     */
    fun dispatchTrackChanges(newMap: Map<AudioTrack, List<AudioQuality>>, old: AudioTrack?) {
        val removedTracks = buildTrackMap() - newMap.keys
        val addedTracks = newMap - buildTrackMap().keys

        // One position value is read per call, so every added and removed event here carries the
        // same time.
        val currentTime = store.playbackStore.playbackState.positionState.flow.value.toDouble()

        removedTracks.keys.forEach {
            eventEmitter.emit(AudioTrackRemovedEvent(it))
            eventEmitter.emit(AudioRemovedEvent(it, currentTime))
        }
        addedTracks.keys.forEach {
            eventEmitter.emit(AudioTrackAddedEvent(it))
            eventEmitter.emit(AudioAddedEvent(it, currentTime))
        }

        // single change event
        if (removedTracks.isNotEmpty() || addedTracks.isNotEmpty()) {
            // Emitted once per call, after all per-track events, with the old key list before the
            // new one.
            eventEmitter.emit(AudioTracksChangedEvent(buildTrackMap().keys.toList(), newMap.keys.toList()))
        }

        // only qualities of the given track
        val currentQualities = old?.let { newMap[it].orEmpty() }.orEmpty()
        // List subtraction drops every element found in the other list. So previous [q1, q2] and
        // current [q2, q3] give removed [q1] and added [q3].
        val removedQ = previousTracks - currentQualities
        val addedQ = currentQualities - previousTracks
        removedQ.forEach {
            eventEmitter.emit(AudioQualityRemovedEvent(it))
        }
        addedQ.forEach {
            eventEmitter.emit(AudioQualityAddedEvent(it))
        }
        if (addedQ.isNotEmpty() || removedQ.isNotEmpty()) {
            eventEmitter.emit(
                AudioQualitiesChangedEvent(previousTracks, currentQualities),
            )
        }
    }

    /**
     * Cancelling the scope stops the collector launched in init.
     */
    override fun dispose() = scope.cancel()
}
