/*
 * Groups the observable playback fields, each in its own StateFlowHolder. The caller supplies the
 * data, stream and session flows, and the constructor creates the others with their starting
 * values. Playback state starts at Initial, playhead mode at Idle, playback time at 0.0 and muted
 * at false. The holder passes a null name to NamedState.
 */
package app.player.actions;

import com.bitmovin.player.core.state.playback.PlayheadMode;
import java.util.List;
import player.PlaybackState;

public final class PlaybackStateHolder extends NamedState {
    public final StateFlowHolder<Object> videoQuality;
    public final StateFlowHolder<List<String>> dataState;
    public final StateFlowHolder<Object> hasStarted;
    public final StateFlowHolder<PlayheadMode> mediaState;
    public final StateFlowHolder<Boolean> muted;
    public final StateFlowHolder<PlaybackState> playbackState;
    public final StateFlowHolder<Double> playbackTime;
    public final StateFlowHolder<Object> sessionState;
    public final StateFlowHolder<String> streamState;
    public final StateFlowHolder<Object> audioQuality;

    public PlaybackStateHolder(StateFlowHolder<List<String>> dataState, StateFlowHolder<String> streamState, StateFlowHolder<Object> sessionState) {
        super(null);
        // Each flow gets its own holder, so setting one never changes another.
        StateFlowHolder<PlaybackState> initialPlaybackState = new StateFlowHolder<>(PlaybackState.Initial);
        // Started, video and audio quality flows start null, meaning no value yet.
        StateFlowHolder<Object> initialErrorState = new StateFlowHolder<>(null);
        StateFlowHolder<PlayheadMode> initialMediaState = new StateFlowHolder<>(PlayheadMode.Idle.INSTANCE);
        StateFlowHolder<Object> initialBufferState = new StateFlowHolder<>(null);
        StateFlowHolder<Object> initialTrackState = new StateFlowHolder<>(null);
        StateFlowHolder<Double> initialPlaybackTime = new StateFlowHolder<>(0.0);
        StateFlowHolder<Boolean> initialMuted = new StateFlowHolder<>(false);
        this.dataState = dataState;
        this.streamState = streamState;
        this.playbackState = initialPlaybackState;
        // The local names do not match the fields: initialErrorState becomes hasStarted,
        // initialBufferState becomes videoQuality and initialTrackState becomes audioQuality.
        this.hasStarted = initialErrorState;
        this.mediaState = initialMediaState;
        this.sessionState = sessionState;
        this.videoQuality = initialBufferState;
        this.audioQuality = initialTrackState;
        this.playbackTime = initialPlaybackTime;
        this.muted = initialMuted;
    }
}
