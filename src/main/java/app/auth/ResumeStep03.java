/*
 * Re-enters FavoriteRepository.step03 with this frame after storing the resumed value; the
 * suspension marker is returned as is, and any other result is wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep03 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep03(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so label 0 becomes 0x80000000.
        this.label |= Integer.MIN_VALUE;
        Object step03 = this.owner.step03(this);
        return step03 == CoroutineSingletons.COROUTINE_SUSPENDED ? step03 : new Result(step03);
    }
}
