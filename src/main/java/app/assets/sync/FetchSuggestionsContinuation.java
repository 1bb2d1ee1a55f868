/*
 * Keeps resume state for ContentRepository.fetchSuggestions: invokeSuspend stores the resumed
 * value in result, sets label's top bit, and re-enters fetchSuggestions passing this object as its
 * continuation.
 */
package app.assets.sync;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

/** Continuation state for ContentRepository's fetchSuggestions method. */
public final class FetchSuggestionsContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContentRepository owner;

    public FetchSuggestionsContinuation(ContentRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object strategy = owner.fetchSuggestions(null, null, false, 0, this);
        // The suspended marker passes through unchanged; a finished value is wrapped in a new
        // Result.
        if (strategy == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return strategy;
        }
        return new Result(strategy);
    }
}
