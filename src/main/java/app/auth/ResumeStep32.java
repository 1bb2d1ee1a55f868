/*
 * Re-enters FavoriteRepository.step32, with null for its first argument and this frame last, after
 * storing the resumed value; any result except the suspension marker is wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep32 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep32(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes: label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        Object step32 = this.owner.step32(null, this);
        return step32 == CoroutineSingletons.COROUTINE_SUSPENDED ? step32 : new Result(step32);
    }
}
