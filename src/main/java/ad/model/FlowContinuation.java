/*
 * Holds a MosaicCuePoint, the label and the latest result while CollectorDispatcher.addPending is
 * suspended. On resumption it stores the result, sets the top bit of label and calls addPending
 * again with a null argument and itself.
 */
package ad.model;

import app.flow.dispatch.CollectorDispatcher;
import coroutines.Continuation2;
import coroutines.internal.StateMachineContinuation;

public final class FlowContinuation extends StateMachineContinuation {
    public MosaicCuePoint app;
    public int label;
    public final CollectorDispatcher repository;
    public Object result;

    public FlowContinuation(CollectorDispatcher collectorDispatcher, Continuation2 continuation) {
        super(continuation);
        this.repository = collectorDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.repository.addPending(null, this);
    }
}
