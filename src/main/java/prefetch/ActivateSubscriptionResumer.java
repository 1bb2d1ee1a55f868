/*
 * Stores the state of SubscriptionRepository.activateSubscription between suspensions. On resume
 * it calls that method again with itself as continuation and returns either the suspension marker
 * or a Result.
 */
package prefetch;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ActivateSubscriptionResumer extends ContinuationImpl {
    public Object result;
    public int label;
    public final SubscriptionRepository outer;

    public ActivateSubscriptionResumer(SubscriptionRepository outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // ORing in bit 31 keeps the low bits, so label 2 becomes 0x80000002.
        this.label |= 0x80000000;
        Object outcome = outer.activateSubscription(null, null, null, null, null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
