/*
 * Keeps resume state for ContentRepository.fetchSearchResults: invokeSuspend stores the resumed
 * value in result, sets label's top bit, and re-enters fetchSearchResults passing this object as
 * its continuation.
 */
package app.assets.sync;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

/** Continuation state for ContentRepository's fetchSearchResults method. */
public final class FetchSearchResultsContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContentRepository owner;

    public FetchSearchResultsContinuation(ContentRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object strategy = owner.fetchSearchResults(null, null, null, this);
        // The suspended marker is returned as-is; any other value is wrapped in a new Result.
        if (strategy == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return strategy;
        }
        return new Result(strategy);
    }
}
