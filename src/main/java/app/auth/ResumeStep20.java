/*
 * Re-enters FavoriteRepository.step20, with four null arguments and this frame last, after storing
 * the resumed value; any result except the suspension marker is wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep20 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep20(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes: label 4 becomes 0x80000004.
        this.label |= Integer.MIN_VALUE;
        Object step20 = this.owner.step20(null, null, null, null, this);
        return step20 == CoroutineSingletons.COROUTINE_SUSPENDED ? step20 : new Result(step20);
    }
}
