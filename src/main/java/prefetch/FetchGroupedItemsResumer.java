/*
 * Resume state for ContentRepository.fetchGroupedItems, with extra fields for values the method
 * may keep across a suspension. Resuming re-enters fetchGroupedItems with this continuation and
 * wraps a finished outcome in a Result.
 */
package prefetch;

import hd.Result;
import java.util.Iterator;
import java.util.Map;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class FetchGroupedItemsResumer extends ContinuationImpl {
    /**
     * Nothing in this class writes the fields from owner through iterator; they are open to the
     * re-entered method, which receives this object.
     */
    public ContentRepository owner;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;
    public Object fifth;
    public Map map;
    public Iterator iterator;
    public Object result;
    public int label;
    public final ContentRepository outer;

    public FetchGroupedItemsResumer(ContentRepository outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        Object outcome = outer.fetchGroupedItems(null, false, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
