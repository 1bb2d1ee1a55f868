/*
 * Keeps resume state for ContentRepository.fetchCollections: invokeSuspend records the resumed
 * value in result, sets label's top bit, and calls fetchCollections again with this object as its
 * continuation.
 */
package app.assets.sync;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

/** Continuation state for ContentRepository's fetchCollections method. */
public final class FetchCollectionsContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContentRepository owner;

    public FetchCollectionsContinuation(ContentRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object strategy = owner.fetchCollections(null, false, this);
        // The suspended marker is returned as-is; anything else is wrapped in a new Result.
        if (strategy == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return strategy;
        }
        return new Result(strategy);
    }
}
