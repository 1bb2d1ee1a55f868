/*
 * Suspension record for CastQueueMatcher.isSameQueue. It holds a closeable resource, a handle, an
 * iterator, the current entry and an index in fields, and on resume it re-enters isSameQueue with
 * itself.
 */
package app.cast2;

import java.io.Closeable;
import java.util.Iterator;

import nd.ContinuationImpl;

public final class ClosingIteratorContinuation extends ContinuationImpl {
    public Closeable resource;
    public ResourceHandle handle;
    public Iterator iterator;
    public QueueEntry item;
    public int index;
    public Object result;
    /**
     * Resuming sets the sign bit, so label 2 becomes 0x80000002.
     */
    public int label;
    public final CastQueueMatcher owner;

    public ClosingIteratorContinuation(CastQueueMatcher castQueueMatcher, ContinuationImpl continuation) {
        super(continuation);
        this.owner = castQueueMatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stored before re-entry so isSameQueue can read the resumed value from result.
        this.result = obj;
        // Flags the continuation as resumed before re-entering isSameQueue.
        this.label |= Integer.MIN_VALUE;
        return this.owner.isSameQueue(null, this);
    }
}
