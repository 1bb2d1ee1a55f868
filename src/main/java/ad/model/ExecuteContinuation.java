/*
 * Carries a handler, pending ad, request, source item and label across a suspension of
 * AdScheduler.playAdItem. On resumption it records the result, sets the top bit of label and calls
 * playAdItem with three null arguments and this object.
 */
package ad.model;

import ads.ScheduledAdItem;
import coroutines.internal.StateMachineContinuation;

public final class ExecuteContinuation extends StateMachineContinuation {
    public SuspendAction handler;
    public int label;
    public final AdScheduler owner;
    public PendingAd pending;
    public AdScheduler request;
    public Object result;
    public ScheduledAdItem source;

    public ExecuteContinuation(AdScheduler scheduler, StateMachineContinuation continuation) {
        super(continuation);
        this.owner = scheduler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.playAdItem(null, null, null, this);
    }
}
