/*
 * Continuation that resumes a SwitchingCollector's emit. On resumption it stores the result, sets
 * the sign bit of flags, and calls emit again with a null value and itself as the continuation.
 */
package app.player.actions;

import app.coroutines.flow.SwitchingCollector;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public Object result;
    public final SwitchingCollector flow;
    public int flags;

    public EmitContinuation(SwitchingCollector switchingCollector, Continuation continuation) {
        super(continuation);
        this.flow = switchingCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.flags |= Integer.MIN_VALUE;
        return this.flow.emit(null, this);
    }
}
