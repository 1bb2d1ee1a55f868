package app.player.actions;

import app.playback.state.MediaState;
import app.playback.state.PlaybackState;

/**
 * Holds one state flow per aspect of playback; data, stream and session flows are supplied, the
 * rest are created here.
 */
public final class PlaybackStateHolder extends NamedState {
    public final StateFlowHolder bufferState;
    public final StateFlowHolder dataState;
    public final StateFlowHolder errorState;
    public final StateFlowHolder mediaState;
    public final StateFlowHolder muted;
    public final StateFlowHolder playbackState;
    public final StateFlowHolder playbackTime;
    public final StateFlowHolder sessionState;
    public final StateFlowHolder streamState;
    public final StateFlowHolder trackState;

    public PlaybackStateHolder(StateFlowHolder dataState, StateFlowHolder streamState, StateFlowHolder sessionState) {
        // This state is created with a null name.
        super(null);
        StateFlowHolder initialPlaybackState = new StateFlowHolder(PlaybackState.Initial);
        // Error, buffer and track flows start null, meaning no value yet.
        StateFlowHolder initialErrorState = new StateFlowHolder(null);
        StateFlowHolder initialMediaState = new StateFlowHolder(MediaState.INSTANCE);
        StateFlowHolder initialBufferState = new StateFlowHolder(null);
        StateFlowHolder initialTrackState = new StateFlowHolder(null);
        // Time starts at zero and muted at false, matching a player that has not started.
        StateFlowHolder initialPlaybackTime = new StateFlowHolder(0.0);
        StateFlowHolder initialMuted = new StateFlowHolder(false);
        this.dataState = dataState;
        this.streamState = streamState;
        this.playbackState = initialPlaybackState;
        this.errorState = initialErrorState;
        this.mediaState = initialMediaState;
        this.sessionState = sessionState;
        this.bufferState = initialBufferState;
        this.trackState = initialTrackState;
        this.playbackTime = initialPlaybackTime;
        this.muted = initialMuted;
    }
}
