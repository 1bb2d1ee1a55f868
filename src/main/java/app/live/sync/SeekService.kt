/*
 * Turns a seek request into a SetPlayheadModeAction that moves the playhead from the active
 * source's current time to a target on a given source.
 */
package app.live.sync

import app.player.actions.PlaybackStore
import app.player.actions.SetPlayheadModeAction
import app.player.actions.SourcePlaybackState
import app.playback4.PlaybackSource
import com.bitmovin.player.core.state.playback.PlayheadMode
import com.bitmovin.player.core.state.playback.PlayheadPosition
import com.bitmovin.player.core.state.playback.SeekType

class SeekService(private val store: PlaybackStore) {
    fun seekTo(to: PlaybackSource, time: Double, isPublic: Boolean) {
        val store = store
        val currentSourceState = store.getPlaybackState().activeSourceId.flow.value
        val sourceState = to.id
        // A seek within the active source is skipped when its window is live; a different source
        // or a non-live window proceeds.
        if (currentSourceState == sourceState &&
            store.getState(SourcePlaybackState::class, sourceState).windowInformation.flow.value is LiveWindowInformation
        ) {
            return
        }

        // Negative targets are clamped to 0.0, and isPublic picks a public or an internal seek
        // type.
        store.dispatch(SetPlayheadModeAction(
                PlayheadMode.Loaded(
                    PlayheadPosition(currentSourceState, store.getPlaybackState().playheadTime.flow.value),
                    PlayheadPosition(sourceState, if (time < 0.0) 0.0 else time),
                    if (isPublic) SeekType.Public else SeekType.Internal))
        )
    }
}
