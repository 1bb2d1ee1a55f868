/*
 * Keeps SubscriptionRepository.verifyOtp resumable, with an owner slot this class never writes;
 * invokeSuspend calls the method again with itself and returns the suspension marker or a Result.
 */
package prefetch;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class VerifyOtpResumer extends ContinuationImpl {
    public SubscriptionRepository owner;
    public Object result;
    public int label;
    public final SubscriptionRepository outer;

    public VerifyOtpResumer(SubscriptionRepository outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Label 2 becomes 0x80000002; the OR leaves the lower bits intact.
        this.label |= 0x80000000;
        Object outcome = outer.verifyOtp(null, null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
