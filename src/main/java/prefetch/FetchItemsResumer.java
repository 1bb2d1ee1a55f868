/*
 * Resume state for ContentRepository.fetchItems, including an iterator and a state slot the method
 * can keep across suspensions. Each resume re-enters fetchItems and wraps a finished outcome in a
 * Result.
 */
package prefetch;

import hd.Result;
import java.util.Iterator;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class FetchItemsResumer extends ContinuationImpl {
    /**
     * These three fields are never written in this class.
     */
    public ContentRepository owner;
    public Object state;
    public Iterator iterator;
    public Object result;
    public int label;
    public final ContentRepository outer;

    public FetchItemsResumer(ContentRepository outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        Object outcome = outer.fetchItems(null, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
