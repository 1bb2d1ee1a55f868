/*
 * load suspends while collecting the speed state of the PlayerState stored under trackId, passing
 * each value to a DispatchCollector together with the sync and track controllers.
 */
package app.subtitle.sync

import app.coroutines.flow.DispatchCollector
import app.player.actions.PlaybackStore
import app.player.actions.PlayerState
import tracks.TrackSelectionCollector

class TrackSourceLoader(val store: PlaybackStore, val trackId: String, val syncController: SubtitleSyncController, val trackController: TrackSelectionCollector) {
    suspend fun load() {
        // The call returns only when the flow completes or the caller's coroutine is cancelled.
        store.getState(PlayerState::class, trackId).speedState.flow.collect(DispatchCollector(syncController, trackController))
    }
}
