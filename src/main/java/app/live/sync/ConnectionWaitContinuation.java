/*
 * Resume state for PlaybackTimeTracker.emitFallbackTimeUpdates, which it re-enters as a static
 * call with the owner and itself.
 */
package app.live.sync;

import continuations.ContinuationImpl;

public final class ConnectionWaitContinuation extends ContinuationImpl {

    public final PlaybackTimeTracker owner;
    public Object result;
    public int label;

    public ConnectionWaitContinuation(PlaybackTimeTracker playbackTimeTracker, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = playbackTimeTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags a resume; the method's value is returned unboxed.
        this.label |= Integer.MIN_VALUE;
        return PlaybackTimeTracker.emitFallbackTimeUpdates(this.owner, this);
    }
}
