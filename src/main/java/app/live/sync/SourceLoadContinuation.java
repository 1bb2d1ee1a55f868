/*
 * Resume state for DispatchCollector.resumeAndFlush, which it re-enters with itself as
 * continuation.
 */
package app.live.sync;

import app.coroutines.flow.DispatchCollector;
import coroutines.Continuation;
import continuations.ContinuationImpl;

public final class SourceLoadContinuation extends ContinuationImpl {

    public final DispatchCollector owner;
    public Object result;
    public int label;

    public SourceLoadContinuation(DispatchCollector dispatchCollector, Continuation continuation2) {
        super(continuation2);
        this.owner = dispatchCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags a resume and keeps the step in the low bits; the result comes
        // back unboxed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.resumeAndFlush(this);
    }
}
