/*
 * Re-enters FavoriteRepository.fetchByProviderType, with null for its first argument and this
 * frame last, after storing the resumed value; any result except the suspension marker is wrapped
 * in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep24 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep24(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes, keeping the low bits: label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        Object fetchByProviderType = this.owner.fetchByProviderType(null, this);
        return fetchByProviderType == CoroutineSingletons.COROUTINE_SUSPENDED ? fetchByProviderType : new Result(fetchByProviderType);
    }
}
