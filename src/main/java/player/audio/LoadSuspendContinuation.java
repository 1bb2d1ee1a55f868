/*
 * Continuation state for CastAudioTrackManager.collectPlaybackState. On resume it stores the
 * result, sets the sign bit of label, and calls that method again with itself, returning whatever
 * that call returns.
 */
package player.audio;

public final class LoadSuspendContinuation extends nd.c_2 {
    public int label;
    public Object result;

    public final CastAudioTrackManager owner;

    public LoadSuspendContinuation(CastAudioTrackManager castAudioTrackManager, nd.c_2 completion) {
        super(completion);
        this.owner = castAudioTrackManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectPlaybackState(this);
    }
}
