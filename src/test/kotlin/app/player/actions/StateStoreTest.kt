/*
 * Builds the player's state store as three nested layers (StateStore inside PlayerStateStore with
 * the reducer, inside PlaybackStateStore with the playback holder) and dispatches every action on
 * the outermost one. Per-source state is read through a SourceStateStore made for the source id
 * before that id is added. The tests show that a source must be added before it can be made
 * active, that a Paused update from the initial state is ignored, and that the audio selectors
 * answer only once an active period is set.
 */
package app.player.actions

import app.player.tracks.CombinedPeriodId
import app.player.tracks.ObjectUidMatcher
import app.player.tracks.PairUidMatcher
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.source.LoadingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import player.PlaybackState
import volume.Volume

/** The player's state store as the player graph stacks it: playback, per-source and command state. */
class StateStoreTest {
    /**
     * JUnit makes a new test-class instance for each test, so every test starts from these fresh
     * holders and an empty store.
     */
    private val playback = PlaybackStateHolder(StateFlowHolder(emptyList()), StateFlowHolder(null), StateFlowHolder(1f))
    /**
     * The reducer's volume starts at 40 and muted, which is why SetLocalVolume(70) in the first
     * test expects Volume(70, false).
     */
    private val reducer = PlaybackStateReducer(StateFlowHolder(Volume(40, true)))
    private val store = PlaybackStateStore(PlayerStateStore(StateStore(), reducer), playback)

    @Test
    fun actionsReachPlaybackSourceAndCommandState() {
        val source = SourceStateStore(store, PlayerState("s1"))
        store.dispatch(AddSourceIdAction("s1"))
        store.dispatch(SetActiveSourceIdAction("s1"))
        store.dispatch(UpdatePlayback(PlaybackState.Play))
        store.dispatch(SetLoadingState("s1", LoadingState.Loaded))
        store.dispatch(SetLocalVolume(70))

        // streamState carries the active source id, so it reads "s1" only after
        // SetActiveSourceIdAction.
        assertEquals("s1", store.playbackState.streamState.flow.value)
        assertEquals(PlaybackState.Play, store.playbackState.playbackState.flow.value)
        assertEquals(LoadingState.Loaded, source.sourceState.loadState.flow.value)
        // Raising a muted volume unmutes it.
        assertEquals(Volume(70, false), store.dispatcher.primaryVolume.flow.value)
    }

    @Test
    fun refusedTransitionsAndUnknownSourcesLeaveStateAsItWas() {
        store.dispatch(UpdatePlayback(PlaybackState.Paused))
        assertEquals(PlaybackState.Initial, store.playbackState.playbackState.flow.value)
        // The unknown id throws out of dispatch, and the next assert shows that no active source
        // was recorded.
        assertThrows(IllegalArgumentException::class.java) { store.dispatch(SetActiveSourceIdAction("nope")) }
        assertEquals(null, store.playbackState.streamState.flow.value)
        // A holder other than the instance the store was built with is rejected with
        // IllegalStateException.
        assertThrows(IllegalStateException::class.java) { store.release(PlaybackStateHolder(StateFlowHolder(emptyList()), StateFlowHolder(null), StateFlowHolder(1f))) }
    }

    @Test
    fun selectorsReadTheAudioOfTheActivePeriod() {
        val source = SourceStateStore(store, PlayerState("s1"))
        val period = CombinedPeriodId(ObjectUidMatcher("p0"), PairUidMatcher("w" to "p0"))
        val track = AudioTrack(id = "en")
        val qualities = listOf(AudioQuality("128k"), AudioQuality("64k"))
        store.dispatch(UpdateAvailableAudioAction("s1", period, mapOf(track to qualities)))
        store.dispatch(UpdateSelectedAudioAction("s1", period, track, qualities[1], false))
        // Both audio actions name the combined period, yet with no active period set the selector
        // still returns null.
        assertEquals(null, PlayerSelectors.getAudioTracks(source.sourceState))

        // The player reports the playlist's period uid; it matches the combined id's playlist half.
        store.dispatch(SetActivePeriodIdAction("s1", PairUidMatcher("w" to "p0")))
        assertEquals(qualities, PlayerSelectors.getAudioTracks(source.sourceState))
        // The selected quality is the 64k entry passed in UpdateSelectedAudioAction.
        assertEquals(qualities[1], PlayerSelectors.getSelectedQuality(source.sourceState)?.quality)
    }
}
