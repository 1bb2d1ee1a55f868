/*
 * Resumption state for SelectingCollector.emit. invokeSuspend stores the result, sets the top bit
 * of stateBits and calls emit again with a null value and this object, so the data the earlier
 * call was handling must come from saved state.
 */
package app.playback;

import app.cms.ui.SelectingCollector;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuation extends ContinuationImpl {
    public final SelectingCollector owner;
    public int stateBits;
    public Object result;

    public EmitContinuation(SelectingCollector selectingCollector, Continuation continuation) {
        super(continuation);
        this.owner = selectingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
