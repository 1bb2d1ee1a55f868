/*
 * Re-enters FavoriteRepository.step09, with null for its first argument and this frame last, after
 * storing the resumed value; any result except the suspension marker is wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep09 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep09(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes: label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        Object step09 = this.owner.step09(null, this);
        return step09 == CoroutineSingletons.COROUTINE_SUSPENDED ? step09 : new Result(step09);
    }
}
