/*
 * Resume state for SubscriptionActionRouter.fetchSubscriptionStatus, which it re-enters with
 * itself as continuation.
 */
package app.content.pipeline;

import app.player.ui.CoroutineSingletons;
import coroutines.Continuation;
import runtime.Result;
import continuations.ContinuationImpl;

public final class LoadContinuation extends ContinuationImpl {

    public final SubscriptionActionRouter owner;
    public Object result;
    public int label;

    public LoadContinuation(SubscriptionActionRouter subscriptionActionRouter, Continuation continuation2) {
        super(continuation2);
        this.owner = subscriptionActionRouter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags a resume, per the Kotlin coroutine convention, and keeps the
        // step in the low bits.
        this.label |= Integer.MIN_VALUE;
        Object IFmailNew = this.owner.fetchSubscriptionStatus(this);
        // The suspended marker passes through; any other value is boxed in Result.
        return IFmailNew == CoroutineSingletons.COROUTINE_SUSPENDED ? IFmailNew : new Result(IFmailNew);
    }
}
