/*
 * Keeps resume state for the static ContentRepository.fetchPlaylist: invokeSuspend saves the
 * resumed value in result, sets label's top bit, and calls fetchPlaylist again, passing owner
 * explicitly and this object as continuation.
 */
package app.assets.sync;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

/** Continuation state for ContentRepository's static fetchPlaylist method. */
public final class FetchPlaylistContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContentRepository owner;

    public FetchPlaylistContinuation(ContentRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object strategy = ContentRepository.fetchPlaylist(owner, null, 0, 0, false, this);
        // The suspended marker passes through; a finished value is wrapped in a new Result.
        if (strategy == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return strategy;
        }
        return new Result(strategy);
    }
}
