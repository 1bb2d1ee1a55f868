/*
 * Keeps the state of a StateUpdateCollector.emit call while it is suspended, and on resume stores
 * the result and calls emit again with itself.
 */
package app.player3;

import suspending.ContinuationImpl;

import coroutines.Continuation;

public final class ForwardContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StateUpdateCollector collector;

    public ForwardContinuation(StateUpdateCollector stateUpdateCollector, Continuation continuation) {
        super(continuation);
        this.collector = stateUpdateCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label marks a resumption, as the Kotlin coroutine convention expects.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
