/*
 * Continuation for CollectorDispatcher.emit. When resumed, it stores the incoming result, flags
 * label and calls emit again with a null value and itself as the continuation.
 */
package app.splash;

import app.flow.dispatch.CollectorDispatcher;

public final class FlowContinuation extends nd.c_2 {
    /**
     * Resumption only ORs in the high bit, so the lower bits of label are kept as they were.
     */
    public int label;
    public Object result;
    public final CollectorDispatcher dispatcher;

    public FlowContinuation(CollectorDispatcher collectorDispatcher, ld.e_2 continuation2) {
        super(continuation2);
        this.dispatcher = collectorDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks this call as a resumption of emit.
        this.label |= Integer.MIN_VALUE;
        return this.dispatcher.emit(null, this);
    }
}
