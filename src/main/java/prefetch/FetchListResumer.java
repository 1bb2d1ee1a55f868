/*
 * Resume state for the static ContentRepository.fetchList, which takes the repository as its first
 * argument; the resumer passes outer and returns the call's result unwrapped.
 */
package prefetch;

import java.util.List;
import nd.ContinuationImpl;

public final class FetchListResumer extends ContinuationImpl {
    public ContentRepository owner;
    /**
     * Not set anywhere in this class.
     */
    public List list;
    public Object result;
    public int label;
    public final ContentRepository outer;

    public FetchListResumer(ContentRepository outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        return ContentRepository.fetchList(outer, null, this);
    }
}
