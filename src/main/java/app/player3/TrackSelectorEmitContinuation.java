/*
 * Keeps the state of a suspended StateUpdateCollector.emit call. On resume it records the result
 * and enters emit again, passing itself and a null value.
 */
package app.player3;

import suspending.ContinuationImpl;

import coroutines.Continuation;

public final class TrackSelectorEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StateUpdateCollector collector;

    public TrackSelectorEmitContinuation(StateUpdateCollector stateUpdateCollector, Continuation continuation) {
        super(continuation);
        this.collector = stateUpdateCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label flags this continuation as resumed, per the Kotlin coroutine
        // convention.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
