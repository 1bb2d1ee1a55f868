/*
 * Suspended state of SelectingCollector.emit: the collector re-entered on resume, the resumed
 * value and the label.
 */
package app.action;

import Sg.SelectingCollector;
import ld.Continuation;
import nd.ContinuationImpl;

public final class ForwardEmitContinuation extends ContinuationImpl {
    public final SelectingCollector collector;

    public Object value;

    public int label;

    public ForwardEmitContinuation(final SelectingCollector collector,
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
        // Only the sign bit is added, so the low bits of label keep the step already recorded.
        this.label |= Integer.MIN_VALUE;
        // The emitted item is passed as null; what emit needs after resuming travels in this
        // object.
        return this.collector.emit(null, this);
    }
}
