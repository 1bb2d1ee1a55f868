/*
 * Suspension state for ViewStateCollector.emit: the collector that is re-entered, the value
 * delivered on resumption, and the label word.
 */
package app.action;

import ld.Continuation;
import nd.ContinuationImpl;

public final class CollectorEmitContinuation extends ContinuationImpl {
    public final ViewStateCollector collector;

    public Object value;

    public int label;

    public CollectorEmitContinuation(final ViewStateCollector collector,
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
        // Setting the sign bit leaves the step bits in label as they were.
        this.label |= Integer.MIN_VALUE;
        // The item argument is null on resumption, and only this continuation carries saved state
        // back in.
        return this.collector.emit(null, this);
    }
}
