/*
 * Resume state for DrawOwner.applyState, storing the result and label of the owner that created
 * it.
 */
package app.http;

import app.coroutines.ContinuationImpl;

public final class StateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final DrawOwner owner;

    public StateContinuation(DrawOwner drawOwner, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = drawOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws Throwable {
        this.result = obj;
        // Marks label's top bit and re-enters applyState with only this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.applyState(this);
    }
}
