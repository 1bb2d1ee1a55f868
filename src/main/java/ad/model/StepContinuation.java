/*
 * Holds only the label and result of a suspended AdScheduler.fetchAdBreak call. On resumption it
 * stores the result, sets the top bit of label and calls fetchAdBreak with the scheduler, null and
 * itself.
 */
package ad.model;

import coroutines.internal.StateMachineContinuation;

public final class StepContinuation extends StateMachineContinuation {
    public int label;
    public final AdScheduler owner;
    public Object result;

    public StepContinuation(AdScheduler scheduler, StateMachineContinuation continuation) {
        super(continuation);
        this.owner = scheduler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return AdScheduler.fetchAdBreak(this.owner, null, this);
    }
}
