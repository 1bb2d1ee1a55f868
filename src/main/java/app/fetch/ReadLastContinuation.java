/*
 * Resume state that re-enters TrackRepository.readLast with itself and returns its value
 * unwrapped.
 */
package app.fetch;

import java.util.Iterator;
import me.TrackRepository;
import nd.ContinuationImpl;

public final class ReadLastContinuation extends ContinuationImpl {
    public Iterator iterator;
    public TrackRepository previous;
    public int label;
    public Object result;
    public final TrackRepository owner;

    public ReadLastContinuation(TrackRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit marks a resumption without disturbing the step in the low bits.
        label |= Integer.MIN_VALUE;
        return owner.readLast(this);
    }
}
