/*
 * Suspension record for SelectingCollector.emit: on resume it calls emit again with a null value
 * and itself.
 */
package app.cast2;

import app.cms.ui.SelectingCollector;
import ld.Continuation;
import nd.ContinuationImpl;

public final class FlowEmitContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final SelectingCollector flow;


    public FlowEmitContinuation(SelectingCollector selectingCollector, Continuation continuation) {
        super(continuation);
        this.flow = selectingCollector;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // Stored so the re-entered emit can pick up the resumed value from result.
        this.result = object;
        // Flags the continuation as resumed before re-entering emit.
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
