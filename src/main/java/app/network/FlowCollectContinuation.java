/*
 * Suspension record for MyContentEmitter.emit: on resume it keeps the resumed value in result and
 * calls emit again with a null value and itself.
 */
package app.network;

import app.mycontent.MyContentEmitter;
import ld.Continuation;
import nd.ContinuationImpl;

public final class FlowCollectContinuation extends ContinuationImpl {

    public Object result;
    /**
     * Resuming sets the sign bit, so label 1 becomes 0x80000001, which is negative as an int.
     */
    public int label;
    public final MyContentEmitter flow;


    public FlowCollectContinuation(MyContentEmitter flow, Continuation continuation) {
        super(continuation);

        this.flow = flow;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;

        // Flags the continuation as resumed before re-entering emit.
        this.label |= Integer.MIN_VALUE;

        return flow.emit(null, this);
    }
}
