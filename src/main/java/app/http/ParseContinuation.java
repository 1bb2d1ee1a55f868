/*
 * Resume state for DrawOwner.parse, holding two saved arguments, the result and a label for the
 * owner that created it.
 */
package app.http;

import app.coroutines.ContinuationImpl;

public final class ParseContinuation extends ContinuationImpl {
    public Object firstArg;
    public Object secondArg;
    public Object result;
    public int label;
    public final DrawOwner owner;

    public ParseContinuation(DrawOwner drawOwner, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = drawOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's top bit, then re-enters parse with a null argument and this continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.parse(null, this);
    }
}
