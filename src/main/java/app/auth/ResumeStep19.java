/*
 * Re-enters FavoriteRepository.updateRating, with null, null and 0 for its leading arguments and
 * this frame last, after storing the resumed value; any result except the suspension marker is
 * wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep19 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep19(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes: label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object updateRating = this.owner.updateRating(null, null, 0, this);
        return updateRating == CoroutineSingletons.COROUTINE_SUSPENDED ? updateRating : new Result(updateRating);
    }
}
