/*
 * Keeps resume state for ContentRepository.fetchRelated: invokeSuspend saves the resumed value in
 * result, sets label's top bit, and calls fetchRelated again with this object as its continuation.
 */
package app.assets.sync;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

/** Continuation state for ContentRepository's fetchRelated method. */
public final class FetchRelatedContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContentRepository owner;

    public FetchRelatedContinuation(ContentRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object strategy = owner.fetchRelated(null, null, false, 0, 0, this);
        // The suspended marker passes straight through; a finished value is wrapped in a new
        // Result.
        if (strategy == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return strategy;
        }
        return new Result(strategy);
    }
}
