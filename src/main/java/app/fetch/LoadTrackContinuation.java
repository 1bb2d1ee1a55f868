/*
 * Resume state that re-enters TrackRepository.loadTrack with itself and hands back its value as
 * is.
 */
package app.fetch;

import me.TrackRepository;
import nd.ContinuationImpl;

public final class LoadTrackContinuation extends ContinuationImpl {
    public int index;
    public TrackRepository previous;
    public int label;
    public Object result;
    public final TrackRepository owner;

    public LoadTrackContinuation(TrackRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags a resumption, and the low step bits stay put.
        label |= Integer.MIN_VALUE;
        return owner.loadTrack(this);
    }
}
