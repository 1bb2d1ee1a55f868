/*
 * Keeps the state of a suspended StateUpdateCollector.emit call, and on resume stores the result
 * and enters emit again with itself.
 */
package app.player3;

import suspending.ContinuationImpl;

import coroutines.Continuation;

public final class CollectContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StateUpdateCollector collector;

    public CollectContinuation(StateUpdateCollector stateUpdateCollector, Continuation continuation) {
        super(continuation);
        this.collector = stateUpdateCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label follows the Kotlin convention that marks this continuation
        // as one being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
