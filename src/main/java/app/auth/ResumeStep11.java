/*
 * Re-enters FavoriteRepository.step11, with null for both leading arguments and this frame last,
 * after storing the resumed value; any result except the suspension marker is wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep11 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep11(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes: label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        Object step11 = this.owner.step11(null, null, this);
        return step11 == CoroutineSingletons.COROUTINE_SUSPENDED ? step11 : new Result(step11);
    }
}
