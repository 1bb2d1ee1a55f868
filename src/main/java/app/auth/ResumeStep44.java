/*
 * Re-enters FavoriteRepository.step44 with this frame after storing the resumed value; the
 * suspension marker is returned as is, and any other result is wrapped in Result.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class ResumeStep44 extends ContinuationImpl {
    public final FavoriteRepository owner;
    public Object result;
    public int label;

    public ResumeStep44(FavoriteRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only the sign bit, so label 2 becomes 0x80000002.
        this.label |= Integer.MIN_VALUE;
        Object step44 = this.owner.step44(this);
        return step44 == CoroutineSingletons.COROUTINE_SUSPENDED ? step44 : new Result(step44);
    }
}
