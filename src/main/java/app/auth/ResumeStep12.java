/*
 * Re-enters FavoriteRepository.step12, with null for its first argument and this frame last, after
 * storing the resumed value; any result except the suspension marker is wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep12 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep12(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object step12 = this.owner.step12(null, this);
        return step12 == CoroutineSingletons.COROUTINE_SUSPENDED ? step12 : new Result(step12);
    }
}
