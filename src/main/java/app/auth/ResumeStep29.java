/*
 * Re-enters FavoriteRepository.step29, with null for both leading arguments and this frame last,
 * after storing the resumed value; any result except the suspension marker is wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep29 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep29(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes: label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        Object step29 = this.owner.step29(null, null, this);
        return step29 == CoroutineSingletons.COROUTINE_SUSPENDED ? step29 : new Result(step29);
    }
}
