/*
 * Keeps the state of a suspended StateUpdateCollector.emit call, and on resume saves the result
 * and enters emit again with itself.
 */
package app.player3;

import suspending.ContinuationImpl;

import coroutines.Continuation;

public final class MapContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final StateUpdateCollector collector;

    public MapContinuation(StateUpdateCollector stateUpdateCollector, Continuation continuation) {
        super(continuation);
        this.collector = stateUpdateCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of label tells the resumed call that this continuation is being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
