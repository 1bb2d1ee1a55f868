/*
 * Re-enters FavoriteRepository.step02, with null for its first argument and this frame last, after
 * storing the resumed value; any result except the suspension marker is wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep02 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep02(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes: label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        Object step02 = this.owner.step02(null, this);
        return step02 == CoroutineSingletons.COROUTINE_SUSPENDED ? step02 : new Result(step02);
    }
}
