/*
 * Resume state for FlowOwner.processSource, keeping the source between suspensions. invokeSuspend
 * stores the result, sets the top bit of label and re-enters processSource with itself, declaring
 * FlowException because processSource can throw it.
 */
package app.flow3;

import continuations.ContinuationImpl;
import exceptions.FlowException;
import state.FlowSource;

public final class FlowContinuationB extends ContinuationImpl {

    public FlowSource source;

    public Object result;

    public int label;

    public final FlowOwner owner;

    public FlowContinuationB(FlowOwner flowState, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = flowState;
    }

    @Override
    public final Object invokeSuspend(Object obj) throws FlowException {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.processSource(null, null, null, null, null, this);
    }
}
