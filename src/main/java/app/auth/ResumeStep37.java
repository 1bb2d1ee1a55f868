/*
 * Re-enters FavoriteRepository.step37, with null, null and false ahead of this frame, after
 * storing the resumed value; any result except the suspension marker is wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep37 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep37(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object step37 = this.owner.step37(null, null, false, this);
        return step37 == CoroutineSingletons.COROUTINE_SUSPENDED ? step37 : new Result(step37);
    }
}
