/*
 * Holds a MediaTask, a long value, a ScheduledAdItem and the label while AdScheduler2.loadItem is
 * suspended. The resume value goes into the field named request; then label is flagged and
 * loadItem is called with null, null and 0.
 */
package ad.model;

import ad.media.MediaTask;
import ads.ScheduledAdItem;
import coroutines.internal.StateMachineContinuation;

public final class LoadContinuation extends StateMachineContinuation {
    public MediaTask app;
    public long icon;
    public ScheduledAdItem input;
    public int label;
    public final AdScheduler2 owner;
    public Object request;

    public LoadContinuation(AdScheduler2 scheduler, StateMachineContinuation continuation) {
        super(continuation);
        this.owner = scheduler;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.request = result;
        this.label |= 0x80000000;
        return this.owner.loadItem(null, null, 0L, this);
    }
}
