/*
 * Saves the suspended state of SwitchingCollector.emit. On resume it stores the result, sets the
 * top bit of label and calls emit again with itself, so emit can carry on from its saved label.
 */
package app.cms.ui;

import app.coroutines.flow.SwitchingCollector;
import context.Continuation2;
import continuations.ContinuationImpl;

public final class ContainerEmitContinuation extends ContinuationImpl {

    public Object result;

    public int label;

    public final SwitchingCollector collector;

    public ContainerEmitContinuation(SwitchingCollector collector, Continuation2 continuation2) {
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
