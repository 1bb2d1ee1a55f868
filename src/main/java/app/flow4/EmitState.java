/*
 * Continuation frame for SelectingCollector.emit: it stores the value it is resumed with and flags
 * its state, then calls emit again with a null value and itself so emit can pick up where it
 * suspended.
 */
package app.flow4;

import app.cms.ui.SelectingCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitState extends ContinuationImpl {
    public Object result;
    public int state;
    public final SelectingCollector emitter;

    public EmitState(SelectingCollector selectingCollector, Continuation continuation) {
        super(continuation);
        this.emitter = selectingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // set the sign bit so the suspend function resumes instead of starting over
        this.state |= Integer.MIN_VALUE;
        return this.emitter.emit(null, this);
    }
}
