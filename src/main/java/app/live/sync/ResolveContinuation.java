/*
 * Resume state for MultiStepCollector.loadSource, which it re-enters with a null argument and
 * itself as continuation.
 */
package app.live.sync;

import app.coroutines.flow.MultiStepCollector;
import coroutines.Continuation;
import continuations.ContinuationImpl;

public final class ResolveContinuation extends ContinuationImpl {

    public final MultiStepCollector owner;
    /**
     * Extra slot for a tag name that the resumed call can keep; nothing here sets it.
     */
    public String tagName;
    public Object result;
    public int label;

    public ResolveContinuation(MultiStepCollector multiStepCollector, Continuation continuation2) {
        super(continuation2);
        this.owner = multiStepCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadSource(null, this);
    }
}
