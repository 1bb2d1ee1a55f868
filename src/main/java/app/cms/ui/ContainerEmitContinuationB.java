/*
 * Resume state for SelectingCollector.emit: invokeSuspend keeps the result, sets the top bit of
 * label and re-enters emit with this object as its continuation.
 */
package app.cms.ui;

import context.Continuation2;
import continuations.ContinuationImpl;

public final class ContainerEmitContinuationB extends ContinuationImpl {

    public Object result;

    public int label;

    public final SelectingCollector collector;

    public ContainerEmitContinuationB(SelectingCollector collector, Continuation2 continuation2) {
        super(continuation2);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
