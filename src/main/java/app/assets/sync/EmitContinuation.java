/*
 * Keeps resume state for SelectingCollector.emit: label holds the resume point and result holds
 * the value delivered on resumption.
 */
package app.assets.sync;

import app.cms.ui.SelectingCollector;
import ld.Continuation;
import nd.ContinuationImpl;

/** Continuation state for SelectingCollector's emit method. */
public final class EmitContinuation extends ContinuationImpl {
    public final SelectingCollector collector;
    public int label;
    public Object result;

    public EmitContinuation(SelectingCollector collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit keeps the lower state bits of label unchanged.
        this.label |= Integer.MIN_VALUE;
        return collector.emit(null, this);
    }
}
