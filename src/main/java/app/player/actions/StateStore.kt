/*
 * Routes player actions to state objects kept in a registry keyed by state class and optional ID,
 * guarded by a fair read-write lock. Commands and playback updates go to the unnamed reducer or
 * holder. Named actions go to the player state registered under the action's name, whose flows are
 * then updated, and attached effects are dispatched afterwards. States must be registered before
 * actions reach them, since actions for unregistered states are dropped without error.
 */
package app.player.actions

import player.PlaybackState
import kotlinx.coroutines.flow.update
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.reflect.KClass

class StateStore : ActionDispatcher {
    /**
     * Fair mode hands the lock to waiting threads in roughly arrival order, so a stream of readers
     * cannot starve a writer.
     */
    private val lock = ReentrantReadWriteLock(true)
    private val states = mutableMapOf<StoreRegistration, NamedState>()

    /**
     * Effects run depth-first after the action itself: an effect's own effects finish before its
     * next sibling. Each effect is cast to PlayerAction, so any other kind throws
     * ClassCastException.
     */
    override fun dispatch(action: PlayerAction) {
        // Branches are tried in order, so an action that is both a PlayerCommand and a NamedAction
        // reaches only the reducer.
        when (action) {
            is PlayerCommand -> {
                (createState(PlaybackStateReducer::class, null) as PlaybackStateReducer?)?.dispatch(action)
            }
            is PlaybackUpdate -> {
                (createState(PlaybackStateHolder::class, null) as PlaybackStateHolder?)?.let { state ->
                    state.dispatch(action)
                }
            }
            is NamedAction -> {
                // For SetWindowInformation this name is its source ID.
                val registration = action.name

                // Do nothing if no state with matching ID is available.
                (createState(PlayerState::class, registration) as PlayerState?)?.let { state ->
                    state.dispatch(action)
                }
            }
        }

        // Dispatch all actions attached to this action.
        action.effects.forEach { dispatch(it as PlayerAction) }
    }

    override fun removeState(stateClass: KClass<out NamedState>, stateId: String?) {
        lock.write {
            // Taking the read lock inside the write lock works because ReentrantReadWriteLock lets
            // the writing thread also read.
            if (createState(stateClass, stateId) != null) {
                states.remove(StoreRegistration(stateClass, stateId))
            }
        }
    }

    /**
     * The key uses the runtime class, so a lookup by a supertype will not find this state.
     */
    override fun release(state: NamedState) {
        lock.write {
            val registration = StoreRegistration(state::class, state.name)
            if (states.containsKey(registration)) {
                // Thrown before storing, so the first registration under this key stays in place.
                throw IllegalStateFailure(state, state.name)
            }
            states[registration] = state
        }
    }

    override fun getState(stateClass: KClass<out NamedState>, stateId: String?): NamedState {
        return lock.read {
            states[StoreRegistration(stateClass, stateId)]
                ?: throw IllegalStateFailure("No state for ${stateClass.simpleName} with ID $stateId is registered.")
        }
    }

    /**
     * Only reads the map and returns null rather than throwing when nothing is registered.
     */
    override fun createState(stateClass: KClass<out NamedState>, stateId: String?): NamedState? {
        return lock.read {
            states[StoreRegistration(stateClass, stateId)]
        }
    }

    /**
     * The update call reruns its lambda until the flow accepts the result, so concurrent changes
     * to one flow are not lost.
     */
    private fun PlaybackStateHolder.dispatch(action: PlaybackUpdate) {
        when (action) {
            is AddSourceIdAction -> dataState.flow.update { it + action.sourceId }
            is RemoveSourceIdAction -> dataState.flow.update { it - action.sourceId }
            is SetActiveSourceIdAction -> {
                // With sources {a}, activating b throws IllegalArgumentException and leaves the
                // stream state unchanged.
                require(dataState.flow.value.contains(action.sourceId)) {
                    "Active source ID is not part of registered sources"
                }
                streamState.flow.update { action.sourceId }
            }
            is UpdatePlayback -> {
                val current = playbackState.flow.value
                // The new playback state is only taken over from the listed current states.
                val isAllowed = when (action.playback) {
                    // Initial is accepted from any state, acting as a reset.
                    PlaybackState.Initial -> true
                    PlaybackState.Paused ->
                        current == PlaybackState.Play || current == PlaybackState.Playing || current == PlaybackState.Stalled
                    // Example: Finished to Play is accepted, while Stalled to Play is rejected and
                    // the state stays Stalled.
                    PlaybackState.Play ->
                        current == PlaybackState.Initial || current == PlaybackState.Paused || current == PlaybackState.Finished
                    PlaybackState.Stalled -> current == PlaybackState.Play || current == PlaybackState.Playing
                    PlaybackState.Playing -> current == PlaybackState.Play || current == PlaybackState.Stalled
                    PlaybackState.Finished -> current == PlaybackState.Play || current == PlaybackState.Playing
                }
                // A disallowed transition is ignored without any report.
                if (isAllowed) {
                    playbackState.flow.update { action.playback }
                }
                // Reset the playback time unless playback is paused.
                if (playbackState.flow.value != PlaybackState.Paused) {
                    // This reads the state after the possible update, so a rejected request still
                    // clears the time unless the state was already Paused; for example, Playing
                    // with a rejected Play clears it.
                    playbackTime.flow.update { null }
                }
            }
            is SetPlaybackTime -> playbackTime.flow.update { action.playbackTime }
            is SetPlayheadModeAction -> mediaState.flow.update { action.playheadMode }
            is MarkStartedAction -> hasStarted.flow.update { true }
            is SetPlaybackVideoQualityAction -> videoQuality.flow.update { action.quality }
            is SetPlaybackAudioQualityAction -> audioQuality.flow.update { action.quality }
            is SetPlaybackSpeedAction -> sessionState.flow.update { action.speed }
            is SetMutedAction -> muted.flow.update { action.muted }
        }
    }

    /**
     * Map-valued flows merge by key, so a later update for the same period ID replaces that entry
     * and keeps the others.
     */
    private fun PlayerState.dispatch(action: NamedAction) {
        when (action) {
            is SetLoadingState -> loadState.flow.update { action.loadingState }
            is SetWindowInformation -> positionState.flow.update { action.windowInformation }
            is SetRemoteDuration -> duration.flow.update { action.duration }
            is UpdateAvailableAudioAction ->
                audioTracksByPeriod.flow.update { it as Map<*, *> + (action.periodId to action.tracks) }
            is SetRemoteAudioTracks -> audioTrackList.flow.update { action.tracks }
            is UpdateAvailableVideoQualitiesAction ->
                videoQualitiesBySource.flow.update { it as Map<*, *> + (action.periodId to action.qualities) }
            is SetSideLoadedSubtitleTracks -> manifestSubtitleTracks.flow.update { action.tracks }
            is UpdateManifestSubtitleTracksAction ->
                audioTracksBySource.flow.update { it as Map<*, *> + (action.periodId to action.tracks) }
            is SetRemoteSubtitleTracks ->
                availableSubtitleTracks.flow.update { action.tracks }
            is SetAudioDownloadQualityAction ->
                audioDownloadQuality.flow.update { action.downloadQuality }
            is SetPreferredAudioTrack -> selectedAudioTrack.flow.update { action.track }
            is UpdateSelectedAudioAction ->
                videoQualityByPeriod.flow.update {
                    // A null track stores a null entry for the period instead of removing the key.
                    it as Map<*, *> + (action.periodId to action.track?.let { track ->
                        SelectedAudio(track, action.quality, action.isQualityAutoSelected)
                    })
                }
            is SetRemoteSelectedAudioTrack -> activeAudioTrack.flow.update { action.track }
            is SetRemoteSelectedSubtitleTrack -> activeSubtitleTrack.flow.update { action.subtitleTrack }
            is SetSelectedSubtitleTrack -> subtitleTrackSelection.flow.update { action.subtitleTrack }
            is SetActivePeriodIdAction -> activePeriodState.flow.update { action.periodUid }
            is SetSelectedVideoQuality -> playheadModeState.flow.update { action.videoQuality }
            is SetPreferredAudioQuality -> trackSelectionMode.flow.update { action.quality }
            is SetBufferedAudioRange -> timeRange.flow.update { action.bufferedRange }
            is SetBufferedVideoRange -> bufferedRange.flow.update { action.bufferedRange }
            is SetVideoDownloadQuality ->
                videoDownloadQuality.flow.update { action.downloadQuality }
            is SetLiveEdgeOffsetToRealTime ->
                liveEdgeOffsetToRealTime.flow.update { action.liveEdgeOffsetToRealTime }
        }
    }
}
