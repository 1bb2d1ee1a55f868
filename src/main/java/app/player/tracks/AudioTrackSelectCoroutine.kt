/*
 * Resolves the selected audio track and quality for a period and dispatches them to the store. The
 * period comes from matching uid against the state keys, and the audio selection is the first
 * whose selectedFormat.o contains "audio". Any missing piece ends the run without dispatching.
 */
package app.player.tracks

import app.player.actions.UpdateSelectedAudioAction
import android.util.Pair

class AudioTrackSelectCoroutine(
    private val owner: MediaSourceListener,
    private val exoTrackSelections: Array<S2.s_2?>,
    private val uid: Any,
) {
    suspend fun run() {
        val sourceStates = owner.sourceStateStore.getSourceState().sourceStates.value
        val hasher = if (uid is Pair<*, *>) PairUidMatcher(uid) else ObjectUidMatcher(uid)
        val periodId = sourceStates.keys.find { matchUid(it, hasher) } ?: return
        val state = owner.audioSourceState
        val audioSelection =
                exoTrackSelections.find {
                    it != null &&
                            it.selectedFormat.o?.contains("audio") == true
                }
                        ?: return
        val sourceStateStore = state.store
        val map =
                sourceStateStore.getSourceState().sourceStates.value[periodId] ?: return
        val trackGroup = audioSelection.trackGroup
        val tracksById = state.audioTrackIdStorage.tracksById
        val removalHandler = state.audioTrackIdStorage.removalHandler
        // getOrPut saves a new id from removalHandler() for an unseen track group, so later runs
        // map that group to the same id.
        val id = tracksById.getOrPut(trackGroup) { removalHandler() }
        val track = map.keys.firstOrNull { it.d == id }
        val quality = track?.let { map[it]?.firstOrNull { it.a == audioSelection.selectedFormat.a } }
        // This is true whenever the store's selected quality differs from the one found, including
        // when no quality matched.
        val isQualityAutoSelected = sourceStateStore.getSourceState().selectedAudioQuality.value != quality
        sourceStateStore.dispatcher.dispatch(
            UpdateSelectedAudioAction(
                state.sourceId,
                periodId,
                track,
                quality,
                isQualityAutoSelected
            )
        )
    }
}
