/*
 * Starts following the playback store's position state as soon as it is built, handing each value
 * to a MultiStepCollector together with the store and the track selection collector. currentTrack
 * and syncJob are left for that collector to use; this class only sets them to null. dispose
 * cancels the child scope and the collection with it.
 */
package app.subtitle.sync

import app.coroutines.flow.MultiStepCollector
import app.player.actions.PlaybackStore
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import concurrency.CoroutineScopes
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import lifecycle.Disposable
import scopes.AdCoroutineScope
import tracks.TrackSelectionCollector

class SubtitleSyncController(store: PlaybackStore, coroutineScope: AdCoroutineScope, subtitleTrackController: TrackSelectionCollector) : Disposable {
    /**
     * Starts null; this class never assigns it after init.
     */
    var currentTrack: SubtitleTrack?
    val scope = CoroutineScopes.childScope(coroutineScope, null)
    /**
     * Starts null; this class neither launches nor cancels it.
     */
    var syncJob: Job?

    init
    {
        this.currentTrack = null
        this.syncJob = null
        // Collection starts during construction, so the object must be fully usable by the time
        // this launch runs.
        this.scope.launch { store.playbackState.positionState.flow.collect(MultiStepCollector(this@SubtitleSyncController, 10, store, subtitleTrackController)) }
    }

    override fun dispose() { this.scope.cancel(null) }
}
