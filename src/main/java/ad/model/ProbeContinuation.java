/*
 * Keeps the ScheduledAdItem and MediaStream of a suspended AdScheduler.prepareAdSource call,
 * together with label and result. On resumption it stores the result, sets the top bit of label
 * and calls prepareAdSource with itself.
 */
package ad.model;

import ad.media.MediaStream;
import ads.ScheduledAdItem;
import coroutines.internal.StateMachineContinuation;

public final class ProbeContinuation extends StateMachineContinuation {
    public int label;
    public final AdScheduler owner;
    public ScheduledAdItem request;
    public Object result;
    public MediaStream stream;

    public ProbeContinuation(AdScheduler scheduler, StateMachineContinuation continuation) {
        super(continuation);
        this.owner = scheduler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= 0x80000000;
        return this.owner.prepareAdSource(null, null, this);
    }
}
