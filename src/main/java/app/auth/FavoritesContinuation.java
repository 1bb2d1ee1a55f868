/*
 * Resume state that re-enters FavoriteRepository.favorites, passing null first and itself as the
 * continuation.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class FavoritesContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final FavoriteRepository owner;

    public FavoritesContinuation(FavoriteRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is set, and the low step bits are left as they were.
        label |= Integer.MIN_VALUE;
        Object res = owner.favorites(null, this);
        // The suspend marker is returned as is, and other results are wrapped in Result.
        if (res == CoroutineSingletons.COROUTINE_SUSPENDED) return res;
        return new Result(res);
    }
}
