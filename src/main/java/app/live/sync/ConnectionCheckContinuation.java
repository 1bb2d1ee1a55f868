/*
 * Resume state for PlaybackTimeTracker.emitLocalTimeUpdates, which it re-enters as a static call
 * with its owner and itself.
 */
package app.live.sync;

import continuations.ContinuationImpl;

public final class ConnectionCheckContinuation extends ContinuationImpl {

    public final PlaybackTimeTracker owner;
    public Object result;
    public int label;

    public ConnectionCheckContinuation(PlaybackTimeTracker playbackTimeTracker, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = playbackTimeTracker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Unlike the pipeline continuations, the value is returned as is, not boxed in Result.
        return PlaybackTimeTracker.emitLocalTimeUpdates(this.owner, this);
    }
}
