/*
 * Continuation that saves a resume result and re-enters SwitchingCollector.emit with itself as the
 * continuation.
 */
package ads;

import coroutines.internal.ContinuationImpl;

import coroutines.Continuation2;

import app.coroutines.flow.SwitchingCollector;

public final class SecondsContinuation28 extends ContinuationImpl {

    public Object result;
    public int label;
    public final SwitchingCollector flow;

    public SecondsContinuation28(SwitchingCollector switchingCollector, Continuation2 continuation) {
        super(continuation);
        this.flow = switchingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only the sign bit and leaves the lower bits of label
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
