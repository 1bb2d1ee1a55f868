/*
 * Holds the suspended state of SelectingCollector.emit: the collector to re-enter, the value it
 * resumed with, and the label that records where it stopped.
 */
package app.action;

import Sg.SelectingCollector;
import ld.Continuation;
import nd.ContinuationImpl;

public final class CollectEmitContinuation extends ContinuationImpl {
    public final SelectingCollector collector;

    public Object value;

    public int label;

    public CollectEmitContinuation(final SelectingCollector collector,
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
        // OR-ing in the sign bit keeps the low bits of label unchanged, so the step number
        // survives alongside the flag.
        this.label |= Integer.MIN_VALUE;
        // emit is re-entered with null as its item. Only this object, passed as the continuation,
        // carries state into the call.
        return this.collector.emit(null, this);
    }
}
