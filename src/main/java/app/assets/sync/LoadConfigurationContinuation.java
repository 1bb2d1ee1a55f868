/*
 * Keeps resume state for ContentRepository.loadConfiguration: invokeSuspend saves the resumed
 * value in result, sets label's top bit, and re-enters loadConfiguration with this object,
 * returning its value directly without wrapping it in a Result.
 */
package app.assets.sync;

import nd.ContinuationImpl;

/** Continuation state for ContentRepository's loadConfiguration method. */
public final class LoadConfigurationContinuation extends ContinuationImpl {
    public Object result;
    public ContentRepository pending;
    public int label;
    public final ContentRepository owner;

    public LoadConfigurationContinuation(ContentRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return owner.loadConfiguration(this);
    }
}
