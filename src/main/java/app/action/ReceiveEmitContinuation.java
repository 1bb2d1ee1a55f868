/*
 * Holds a suspended SelectingCollector.emit: the collector to call again, the value handed back on
 * resume and the label.
 */
package app.action;

import Sg.SelectingCollector;
import ld.Continuation;
import nd.ContinuationImpl;

public final class ReceiveEmitContinuation extends ContinuationImpl {
    public final SelectingCollector collector;

    public Object value;

    public int label;

    public ReceiveEmitContinuation(final SelectingCollector collector,
                                   final Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    /**
     * Records the result and resumes the suspended call.
     */
    @Override
    public final Object invokeSuspend(final Object value) {
        this.value = value;
        // The OR keeps whatever step number the low bits of label already hold.
        this.label |= Integer.MIN_VALUE;
        // emit is re-entered with a null item and this continuation, which carries the saved
        // state.
        return this.collector.emit(null, this);
    }
}
