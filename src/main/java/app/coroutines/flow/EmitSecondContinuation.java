/*
 * Continuation frame for SwitchingCollector.emit; on resume it saves the result, sets bit 31 of
 * label and re-enters emit with a null value, passing itself as the continuation.
 */
package app.coroutines.flow;

import coroutines.Continuation;
import internal.ContinuationImpl;

public final class EmitSecondContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SwitchingCollector this$0;

    public EmitSecondContinuation(SwitchingCollector switchingCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = switchingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only bit 31 is set, so the lower bits of label keep their value across the resume.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
