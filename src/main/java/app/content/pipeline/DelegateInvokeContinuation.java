/*
 * Resume state for SubscriptionQueryRouter.fetchWithTwoIds, which it re-enters with null ids and
 * itself as continuation.
 */
package app.content.pipeline;

import app.player.ui.CoroutineSingletons;
import runtime.Result;
import continuations.ContinuationImpl;

public final class DelegateInvokeContinuation extends ContinuationImpl {

    public final SubscriptionQueryRouter owner;
    public Object result;
    public int label;

    public DelegateInvokeContinuation(SubscriptionQueryRouter subscriptionQueryRouter, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = subscriptionQueryRouter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit flags a resume, per the Kotlin coroutine convention, and keeps the
        // step in the low bits.
        this.label |= Integer.MIN_VALUE;
        Object IFmailNew = this.owner.fetchWithTwoIds(null, null, this);
        // The suspended marker passes through; any other value is boxed in Result.
        return IFmailNew == CoroutineSingletons.COROUTINE_SUSPENDED ? IFmailNew : new Result(IFmailNew);
    }
}
