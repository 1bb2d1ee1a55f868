/*
 * Continuation frame for ReferrerStore.isReferrerConsumed; on resume it saves the result, sets bit
 * 31 of label and calls isReferrerConsumed again, passing itself as the continuation.
 */
package app.coroutines.flow;

import internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final ReferrerStore this$0;

    public StateMachineContinuation(ReferrerStore referrerStore, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = referrerStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets only bit 31, so the lower bits of label are kept.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.isReferrerConsumed(this);
    }
}
