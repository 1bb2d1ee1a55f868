/*
 * Keeps resume state for ContentRepository.fetchChannel: invokeSuspend saves the resumed value in
 * result, marks label's top bit, and re-enters fetchChannel passing this object as the
 * continuation.
 */
package app.assets.sync;

import hd.Result;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

/** Continuation state for ContentRepository's fetchChannel method. */
public final class FetchChannelContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ContentRepository owner;

    public FetchChannelContinuation(ContentRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object strategy = owner.fetchChannel(null, null, null, this);
        // The suspended marker passes straight through; a finished value is wrapped in a new
        // Result.
        if (strategy == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return strategy;
        }
        return new Result(strategy);
    }
}
