/*
 * Re-enters FavoriteRepository.step40, with null for both leading arguments and this frame last,
 * after storing the resumed value; any result except the suspension marker is wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep40 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep40(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes: label 3 becomes 0x80000003.
        this.label |= Integer.MIN_VALUE;
        Object step40 = this.owner.step40(null, null, this);
        return step40 == CoroutineSingletons.COROUTINE_SUSPENDED ? step40 : new Result(step40);
    }
}
