/*
 * Re-enters FavoriteRepository.step45 with this frame after storing the resumed value; the
 * suspension marker is returned as is, and any other result is wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep45 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep45(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        Object step45 = this.owner.step45(this);
        return step45 == CoroutineSingletons.COROUTINE_SUSPENDED ? step45 : new Result(step45);
    }
}
