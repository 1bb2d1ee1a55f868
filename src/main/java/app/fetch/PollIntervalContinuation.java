/*
 * Resume state that re-enters TrackRepository.pollInterval with three null arguments and itself,
 * returning its value unchanged.
 */
package app.fetch;

import me.TrackRepository;
import vd.ValueCallback2;
import nd.ContinuationImpl;

public final class PollIntervalContinuation extends ContinuationImpl {
    /**
     * Primitive long, so it reads 0 until set.
     */
    public long interval;
    public ValueCallback2 previous;
    public int label;
    public Object result;
    public final TrackRepository owner;

    public PollIntervalContinuation(TrackRepository owner, ContinuationImpl ContinuationImpl) {
        super(ContinuationImpl);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added to label.
        label |= Integer.MIN_VALUE;
        return owner.pollInterval(null, null, null, this);
    }
}
