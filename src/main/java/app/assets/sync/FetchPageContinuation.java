/*
 * Keeps resume state for ContentRepository.fetchPage: invokeSuspend stores the resumed value in
 * result, sets label's top bit, and calls fetchPage again with this object as its continuation.
 */
package app.assets.sync;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

/** Continuation state for ContentRepository's fetchPage method. */
public final class FetchPageContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContentRepository owner;

    public FetchPageContinuation(ContentRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object strategy = owner.fetchPage(null, 0, 0, false, this);
        // The suspended marker is returned as-is; other values are wrapped in a new Result.
        if (strategy == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return strategy;
        }
        return new Result(strategy);
    }
}
