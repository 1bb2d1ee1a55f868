/*
 * Re-enters FavoriteRepository.step05, with null for its first argument and this frame last, after
 * storing the resumed value; any result except the suspension marker is wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep05 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep05(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes: label 3 becomes 0x80000003.
        this.label |= Integer.MIN_VALUE;
        Object step05 = this.owner.step05(null, this);
        return step05 == CoroutineSingletons.COROUTINE_SUSPENDED ? step05 : new Result(step05);
    }
}
