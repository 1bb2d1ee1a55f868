/*
 * Holds state for a suspended CollectorDispatcher.emit call. On resumption it stores the value in
 * the field app, sets the top bit of label and calls emit again with null and itself.
 */
package app.otp.reset;

import app.flow.dispatch.CollectorDispatcher;
import coroutines.Continuation2;
import coroutines.internal.StateMachineContinuation;

public final class EmitContinuation extends StateMachineContinuation {
    public Object app;
    public int label;
    public final CollectorDispatcher icon;

    public EmitContinuation(CollectorDispatcher collectorDispatcher, Continuation2 continuation) {
        super(continuation);
        this.icon = collectorDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.app = obj;
        this.label |= 0x80000000;
        return this.icon.emit(null, this);
    }
}
