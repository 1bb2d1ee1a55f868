/*
 * Resume state for DrawOwner.transform, holding the result and label for its owner.
 */
package app.http;

import app.coroutines.ContinuationImpl;

public final class TransformContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final DrawOwner owner;

    public TransformContinuation(DrawOwner drawOwner, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = drawOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's top bit before calling transform again with a null argument and this
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.transform(null, this);
    }
}
