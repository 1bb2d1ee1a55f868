/*
 * Resume state for PlayerSeekHelper.getCurrentPosition, which it re-enters with itself as
 * continuation.
 */
package app.live.sync;

import continuations.ContinuationImpl;

public final class StateBindContinuation extends ContinuationImpl {

    public final PlayerSeekHelper owner;
    public Object result;
    public int label;

    public StateBindContinuation(PlayerSeekHelper playerSeekHelper, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = playerSeekHelper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks a resume; the step stays in the low bits and the value
        // returns unboxed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.getCurrentPosition(this);
    }
}
