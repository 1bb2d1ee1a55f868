/*
 * Keeps resume state for ContentRepository.fetchUserProfile: invokeSuspend stores the resumed
 * value in result, sets the top bit of label, and re-enters fetchUserProfile with this object as
 * its only argument.
 */
package app.assets.sync;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

/** Continuation state for ContentRepository's fetchUserProfile method. */
public final class FetchUserProfileContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContentRepository owner;

    public FetchUserProfileContinuation(ContentRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object strategy = owner.fetchUserProfile(this);
        // The suspended marker passes straight through; a finished value is wrapped in a new
        // Result.
        if (strategy == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return strategy;
        }
        return new Result(strategy);
    }
}
