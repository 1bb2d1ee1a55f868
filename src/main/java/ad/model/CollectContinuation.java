/*
 * Holds the state of a suspended AdScheduler.preloadAdBreak call: an ArrayList kept across the
 * suspension, plus label and result. On resumption it stores the result, flags label and re-enters
 * preloadAdBreak.
 */
package ad.model;

import java.util.ArrayList;

import coroutines.internal.StateMachineContinuation;

public final class CollectContinuation extends StateMachineContinuation {
    public ArrayList app;
    public int label;
    public final AdScheduler owner;
    public Object result;

    public CollectContinuation(AdScheduler scheduler, StateMachineContinuation continuation) {
        super(continuation);
        this.owner = scheduler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return AdScheduler.preloadAdBreak(this.owner, this);
    }
}
