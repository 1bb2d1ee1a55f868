/*
 * Resume state that re-enters PlaybackError.loadSegments with itself and returns its value
 * unwrapped.
 */
package app.fetch;

import a1.PlaybackError;
import G6.Segment;
import java.util.Iterator;
import java.util.List;
import nd.ContinuationImpl;

public final class LoadSegmentsContinuation extends ContinuationImpl {
    /**
     * None of these fields is written here; they only hold loop state (iterators, a list, an index
     * and a Segment) across resumptions.
     */
    public Iterator iterator;
    public PlaybackError previous;
    public String id;
    public int label;
    public List list;
    public Object result;
    public final PlaybackError owner;
    public int index;
    public Iterator segmentIterator;
    public Segment segment;

    public LoadSegmentsContinuation(PlaybackError owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit leaves the step number intact.
        label |= Integer.MIN_VALUE;
        return owner.loadSegments(this);
    }
}
