/*
 * Keeps the current ScheduledAdItem, a MosaicCuePoint and an Iterator across a suspension of
 * AdScheduler.playAdBreak, together with label and result. On resumption it stores the result,
 * flags label and re-enters playAdBreak with null arguments.
 */
package ad.model;

import java.util.Iterator;

import ads.ScheduledAdItem;
import coroutines.internal.StateMachineContinuation;

public final class IterateContinuation extends StateMachineContinuation {
    public int label;
    public final AdScheduler owner;
    public ScheduledAdItem request;
    public Object result;
    public MosaicCuePoint stream;
    public Iterator iterator;

    public IterateContinuation(AdScheduler scheduler, StateMachineContinuation continuation) {
        super(continuation);
        this.owner = scheduler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return AdScheduler.playAdBreak(this.owner, null, null, this);
    }
}
