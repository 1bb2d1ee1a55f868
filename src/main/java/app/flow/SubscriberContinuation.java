/*
 * Holds the suspended state of DigestHolder.dispatch; on resume it sets the sign bit of label and
 * calls dispatch again with a null handler, so the saved fields are used.
 */
package app.flow;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SubscriberContinuation extends ContinuationImpl {
    public Handler2 callback;

    public final DigestHolder target;
    public DigestHolder source;
    public Object input;

    public int label;

    public SubscriberContinuation(DigestHolder digestHolder, ContinuationImpl completion) {
        super(completion);
        this.target = digestHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        this.label |= Integer.MIN_VALUE;
        return target.dispatch(null, this);
    }
}
