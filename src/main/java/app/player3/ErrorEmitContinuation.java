/*
 * Keeps the state of a suspended StateUpdateCollector.emit call, and on resume records the result
 * and enters emit again with itself.
 */
package app.player3;

import suspending.ContinuationImpl;

import coroutines.Continuation;

public final class ErrorEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StateUpdateCollector collector;

    public ErrorEmitContinuation(StateUpdateCollector stateUpdateCollector, Continuation continuation) {
        super(continuation);
        this.collector = stateUpdateCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label is the Kotlin convention that flags a resumed continuation.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
