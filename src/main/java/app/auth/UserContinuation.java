/*
 * Resume state that re-enters FavoriteRepository.user with itself.
 */
package app.auth;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class UserContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final FavoriteRepository owner;

    public UserContinuation(FavoriteRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The top bit flags a resumption, and the low bits keep the step.
        label |= Integer.MIN_VALUE;
        Object res = owner.user(this);
        // If user suspends again the marker goes back raw; otherwise the value is wrapped in
        // Result.
        if (res == CoroutineSingletons.COROUTINE_SUSPENDED) return res;
        return new Result(res);
    }
}
