/*
 * Resume state that re-enters FavoriteRepository.sync with two null arguments and itself as
 * continuation.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class SyncContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final FavoriteRepository owner;

    public SyncContinuation(FavoriteRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit leaves the step count in the low bits alone.
        label |= Integer.MIN_VALUE;
        Object res = owner.sync(null, null, this);
        // Wraps a finished value in Result and returns the suspend marker untouched.
        if (res == CoroutineSingletons.COROUTINE_SUSPENDED) return res;
        return new Result(res);
    }
}
