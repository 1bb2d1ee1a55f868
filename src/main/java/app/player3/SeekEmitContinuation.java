/*
 * Keeps the state of a suspended SelectingCollector.emit call. On resume it records the result and
 * enters emit again with itself and a null value.
 */
package app.player3;

import suspending.ContinuationImpl;

import coroutines.Continuation;

import app.cms.ui.SelectingCollector;

public final class SeekEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SelectingCollector collector;

    public SeekEmitContinuation(SelectingCollector selectingCollector, Continuation continuation) {
        super(continuation);
        this.collector = selectingCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label marks this continuation as being resumed, following the Kotlin
        // coroutine convention.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
