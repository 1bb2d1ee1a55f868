/*
 * Holds ContentRepository.fetchPage across suspensions; resuming flags label and calls fetchPage
 * again with this continuation, returning its value unwrapped.
 */
package prefetch;

import nd.ContinuationImpl;

public final class FetchPageResumer extends ContinuationImpl {
    public ContentRepository owner;
    public Object result;
    public int label;
    public final ContentRepository outer;

    public FetchPageResumer(ContentRepository outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Bit 31 is set without clearing the lower bits.
        this.label |= 0x80000000;
        return this.outer.fetchPage(null, 0, 0, this);
    }
}
