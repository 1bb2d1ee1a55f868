/*
 * Continuation for a suspended CollectorDispatcher.emit. invokeSuspend stores the resumed value in
 * result, sets the sign bit of label, and re-enters flow.emit with null and this object as the
 * continuation.
 */
package app.password;

import app.flow.dispatch.CollectorDispatcher;

import ld.e_2;

import coroutines.internal.c_2;

public final class EmitContinuation extends c_2 {
    public Object result;
    public int label;
    public final CollectorDispatcher flow;

    public EmitContinuation(CollectorDispatcher collectorDispatcher, e_2 continuation) {
        super(continuation);
        this.flow = collectorDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
