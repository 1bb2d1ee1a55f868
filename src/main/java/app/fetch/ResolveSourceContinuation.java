/*
 * Resume state that re-enters AdSyncState.resolveSource with itself and returns its value
 * unwrapped.
 */
package app.fetch;

import F3.AdSyncState;
import m6.Source;
import nd.ContinuationImpl;

public final class ResolveSourceContinuation extends ContinuationImpl {
    public AdSyncState previous;
    public int label;
    /**
     * Source slot that is never set here and is null until assigned.
     */
    public Source source;
    public Object result;
    public final AdSyncState owner;

    public ResolveSourceContinuation(AdSyncState owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags a resumption, and the low step bits are preserved.
        label |= Integer.MIN_VALUE;
        return owner.resolveSource(this);
    }
}
