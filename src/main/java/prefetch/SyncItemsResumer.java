/*
 * Resume state for ContentRepository.syncItems, with slots for an iterable, an iterator, a flag
 * and a state value that this class never writes. Resuming re-enters syncItems and wraps a
 * finished outcome in a Result.
 */
package prefetch;

import hd.Result;
import java.util.Iterator;
import app.player.ui.CoroutineSingletons;
import nd.ContinuationImpl;

public final class SyncItemsResumer extends ContinuationImpl {
    public ContentRepository owner;
    public Object state;
    public Iterable iterable;
    public Iterator iterator;
    public boolean flag;
    public Object result;
    public int label;
    public final ContentRepository outer;

    public SyncItemsResumer(ContentRepository outer, ContinuationImpl completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= 0x80000000;
        // A suspension marker passes up unchanged, so the caller suspends as well.
        Object outcome = outer.syncItems(null, false, this);
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : new Result(outcome);
    }
}
