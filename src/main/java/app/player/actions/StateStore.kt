package app.player.actions

import app.player.error.IllegalStateFailure
import app.player.playback.PlaybackState
import app.player.track.AudioTrackSelection
import kotlinx.coroutines.flow.update
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.reflect.KClass

class StateStore : PlayerStore {
    /**
     * A fair lock hands it to waiting threads in roughly arrival order, so a steady stream of
     * readers cannot starve writers.
     */
    private val lock = ReentrantReadWriteLock(true)
    private val states = mutableMapOf<StoreRegistration, NamedState>()

    /**
     * The lock is held only while looking up the target state; the state update itself runs
     * outside it.
     */
    override fun dispatch(action: PlayerAction) {
        when (action) {
            is PlayerCommand -> {
                (createState(PlaybackStateReducer::class, null) as PlaybackStateReducer?)?.reduce(action)
            }
            is PlaybackUpdate -> {
                (createState(PlaybackStateHolder::class, null) as PlaybackStateHolder?)?.let { state ->
                    state.dispatch(action)
                }
            }
            is NamedAction -> {
                val registration = action.name

                // Do nothing if no state with matching ID is available.
                (createState(PlayerState::class, registration) as PlayerState?)?.let { state ->
                    state.dispatch(action)
                }
            }
        }

        // Dispatch all actions attached to this action.
        action.effects.forEach { dispatch(it) }
    }

    override fun bind(stateClass: KClass<out NamedState>, stateId: String?) {
        lock.write {
            // Removal only happens when a state is registered under this key; an unknown key is a
            // no-op. The read lock is taken while the write lock is held, which a reentrant lock
            // allows.
            if (createState(stateClass, stateId) != null) {
                states.remove(StoreRegistration(stateClass, stateId))
            }
        }
    }

    override fun release(state: NamedState) {
        lock.write {
            // The key is the runtime class plus the state's name, so two states of one class can
            // coexist under different names.
            val registration = StoreRegistration(state::class, state.name)
            // A second state for the same class and name is rejected with an exception rather than
            // replacing the first.
            if (states.containsKey(registration)) {
                throw IllegalStateFailure(state, state.name)
            }
            states[registration] = state
        }
    }

    /**
     * Unlike createState, this throws when nothing is registered, so callers never get null.
     */
    override fun getState(stateClass: KClass<out NamedState>, stateId: String?): NamedState {
        return lock.read {
            states[StoreRegistration(stateClass, stateId)] as? NamedState
                ?: throw IllegalStateFailure("No state for ${stateClass.simpleName} with ID $stateId is registered.")
        }
    }

    /**
     * Returns null when nothing is registered, and dispatch relies on that to skip actions with no
     * target.
     */
    override fun createState(stateClass: KClass<out NamedState>, stateId: String?): NamedState? {
        return lock.read {
            states[StoreRegistration(stateClass, stateId)] as? NamedState
        }
    }

    private fun PlaybackStateHolder.dispatch(action: PlaybackUpdate) {
        when (action) {
            is AddSourceIdAction -> sourceIds.asMutable().flow.update { it + action.sourceId }
            is RemoveSourceIdAction -> sourceIds.asMutable().flow.update { it - action.sourceId }
            is SetActiveSourceIdAction -> {
                // An active source must already be registered through AddSourceIdAction, or
                // require throws IllegalArgumentException and the active ID stays as it was.
                require(sourceIds.flow.value.contains(action.sourceId)) {
                    "Active source ID is not part of registered sources"
                }
                activeSourceId.asMutable().flow.update { action.sourceId }
            }
            is UpdatePlayback -> {
                val current = playbackState.flow.value
                // The new playback state is only taken over from the listed current states.
                val isAllowed = when (action.playback) {
                    PlaybackState.Initial -> true
                    PlaybackState.Paused ->
                        current == PlaybackState.Play || current == PlaybackState.Playing || current == PlaybackState.Stalled
                    PlaybackState.Play ->
                        current == PlaybackState.Initial || current == PlaybackState.Paused || current == PlaybackState.Finished
                    PlaybackState.Stalled -> current == PlaybackState.Play || current == PlaybackState.Playing
                    PlaybackState.Playing -> current == PlaybackState.Play || current == PlaybackState.Stalled
                    PlaybackState.Finished -> current == PlaybackState.Play || current == PlaybackState.Playing
                }
                if (isAllowed) {
                    playbackState.asMutableValue().flow.update { action.playback }
                }
                // Reset the playback time unless playback is paused.
                if (playbackState.flow.value != PlaybackState.Paused) {
                    playbackTime.asMutableValue().flow.update { null }
                }
            }
            is SetPlaybackTime -> playbackTime.asMutableValue().flow.update { action.playbackTime }
            is SetPlayheadModeAction -> playheadMode.asMutableValue().flow.update { action.playheadMode }
            is MarkStartedAction -> hasStarted.asMutableValue().flow.update { true }
            is SetPlaybackVideoQualityAction -> videoQuality.asMutableValue().flow.update { action.quality }
            is SetPlaybackAudioQualityAction -> audioQuality.asMutableValue().flow.update { action.quality }
            is SetPlaybackSpeedAction -> playbackSpeed.asMutableValue().flow.update { action.speed }
            is SetMutedAction -> muted.asMutableValue().flow.update { action.muted }
        }
    }

    private fun PlayerState.dispatch(action: NamedAction) {
        when (action) {
            is SetLoadingState -> loadingState.asMutableSourceValue().flow.update { action.loadingState }
            is SetWindowInformation -> windowInformation.asMutableSourceValue().flow.update { action.windowInformation }
            is SetRemoteDuration -> duration.asMutableSourceValue().flow.update { action.duration }
            is SetAudioTracksForPeriod ->
                audioTracksByPeriod.asMutableSourceValue().flow.update { it + (action.periodId to action.audioTracks) }
            is UpdateAvailableAudioAction -> availableAudioTracks.asMutableSourceValue().flow.update { action.audioTracks }
            is SetVideoTracksForPeriod ->
                videoTracksByPeriod.asMutableSourceValue().flow.update { it + (action.periodId to action.videoTracks) }
            is UpdateAvailableVideoQualitiesAction ->
                availableVideoQualities.asMutableSourceValue().flow.update { action.videoQualities }
            is SetSubtitleTracksForPeriod ->
                subtitleTracksByPeriod.asMutableSourceValue().flow.update { it + (action.periodId to action.subtitleTracks) }
            is UpdateAvailableSubtitleTracksAction ->
                availableSubtitleTracks.asMutableSourceValue().flow.update { action.subtitleTracks }
            is SetAudioDownloadQualityAction ->
                audioDownloadQuality.asMutableSourceValue().flow.update { action.downloadQuality }
            is SetPreferredAudioTrack -> preferredAudioTrack.asMutableSourceValue().flow.update { action.track }
            is SetPreferredAudioTrackForPeriod ->
                preferredAudioTracksByPeriod.asMutableSourceValue().flow.update {
                    // A null track stores a null selection for the period instead of removing the
                    // entry.
                    it + (action.periodId to action.audioTrack?.let { track ->
                        AudioTrackSelection(track, action.options, action.metadata)
                    })
                }
            is SetActiveAudioTrack -> activeAudioTrack.asMutableSourceValue().flow.update { action.audioTrack }
            is SetActiveSubtitleTrack -> activeSubtitleTrack.asMutableSourceValue().flow.update { action.subtitleTrack }
            is SetSelectedSubtitleTrack -> selectedSubtitleTrack.asMutableSourceValue().flow.update { action.subtitleTrack }
            is SetActivePeriodIdAction -> activePeriodUid.asMutableSourceValue().flow.update { action.periodUid }
            is SetSelectedVideoQuality -> selectedVideoQuality.asMutableSourceValue().flow.update { action.videoQuality }
            is SetSelectedAudioQuality -> selectedAudioQuality.asMutableSourceValue().flow.update { action.audioQuality }
            is SetBufferedAudioRange -> bufferedAudioRange.asMutableSourceValue().flow.update { action.bufferedRange }
            is SetBufferedVideoRange -> bufferedVideoRange.asMutableSourceValue().flow.update { action.bufferedRange }
            is SetVideoDownloadQuality ->
                videoDownloadQuality.asMutableSourceValue().flow.update { action.downloadQuality }
            is SetLiveEdgeOffsetToRealTime ->
                liveEdgeOffsetToRealTime.asMutableSourceValue().flow.update { action.liveEdgeOffsetToRealTime }
        }
    }
}
