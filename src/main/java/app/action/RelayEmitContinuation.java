/*
 * Suspended state of ViewStateCollector.emit: the collector to re-enter, the resumed value and the
 * label.
 */
package app.action;

import ld.Continuation;
import nd.ContinuationImpl;

public final class RelayEmitContinuation extends ContinuationImpl {
    public final ViewStateCollector collector;

    public Object value;

    public int label;

    public RelayEmitContinuation(final ViewStateCollector collector,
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
        // Setting the sign bit keeps the existing step bits of label as they are.
        this.label |= Integer.MIN_VALUE;
        // A null item is passed back in; saved state lives only in this object.
        return this.collector.emit(null, this);
    }
}
