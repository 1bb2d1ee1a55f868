/*
 * Keeps a suspended SelectingCollector.emit call: the collector to re-enter, the resumed value and
 * the label.
 */
package app.action;

import Sg.SelectingCollector;
import ld.Continuation;
import nd.ContinuationImpl;

public final class ProxyEmitContinuation extends ContinuationImpl {
    public final SelectingCollector collector;

    public Object value;

    public int label;

    public ProxyEmitContinuation(final SelectingCollector collector,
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
        // OR-ing in the sign bit leaves the low bits, the step number, untouched.
        this.label |= Integer.MIN_VALUE;
        // emit gets null for its item, so the state it resumes with comes only from this
        // continuation.
        return this.collector.emit(null, this);
    }
}
