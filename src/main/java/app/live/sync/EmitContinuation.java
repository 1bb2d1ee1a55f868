/*
 * Resume state for SwitchingCollector.emit, which it re-enters with a null value and itself as
 * continuation.
 */
package app.live.sync;

import app.coroutines.flow.SwitchingCollector;
import coroutines.Continuation;
import continuations.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {

    public final SwitchingCollector owner;
    public Object result;
    public int label;

    public EmitContinuation(SwitchingCollector switchingCollector, Continuation continuation2) {
        super(continuation2);
        this.owner = switchingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags a resume and keeps the step in the low bits; the result
        // returns unboxed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
