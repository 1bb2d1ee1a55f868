/*
 * Resume state for ContentRepository.mergeItems, with an owner slot and a list slot; resuming
 * flags label and calls mergeItems again, returning its value unwrapped.
 */
package prefetch;

import java.util.ArrayList;
import nd.ContinuationImpl;

public final class MergeItemsResumer extends ContinuationImpl {
    public ContentRepository owner;
    public ArrayList list;
    public Object result;
    public int label;
    public final ContentRepository outer;

    public MergeItemsResumer(ContentRepository outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Only the sign bit is added to label.
        this.label |= 0x80000000;
        return outer.mergeItems(null, null, this);
    }
}
