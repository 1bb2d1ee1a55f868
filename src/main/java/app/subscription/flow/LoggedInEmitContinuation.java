/*
 * Saved state of a suspended StateCollector.emit call. invokeSuspend stores the resume value, sets
 * label's sign bit, and calls emit again with null and this object.
 */
package app.subscription.flow;

import ld.e_2;

import coroutines.internal.c_2;

public final class LoggedInEmitContinuation extends c_2 {

    public int label;
    public Object result;
    public final StateCollector this$0;

    public LoggedInEmitContinuation(StateCollector stateCollector, e_2 continuation) {
        super(continuation);
        this.this$0 = stateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
