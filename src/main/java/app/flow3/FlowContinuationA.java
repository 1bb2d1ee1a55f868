/*
 * Keeps the locals of FlowOwner.process across suspensions: the collector, the list and its
 * iterator, the current item, the store and the state, so the loop can resume partway through the
 * list. invokeSuspend stores the result, sets the top bit of label and re-enters process with
 * itself.
 */
package app.flow3;

import continuations.ContinuationImpl;
import state.FlowState;
import values.ValueCollector;

import java.util.Iterator;
import java.util.List;

public final class FlowContinuationA extends ContinuationImpl {

    public ValueCollector collector;

    public Object current;

    public FlowState state;

    public List items;

    public Iterator iterator;

    public PlayerStore store;

    public Object result;

    public int label;

    public final FlowOwner owner;

    public FlowContinuationA(FlowOwner flowState, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = flowState;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.process(null, null, this);
    }
}
