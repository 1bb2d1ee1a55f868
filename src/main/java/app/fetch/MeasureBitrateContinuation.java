/*
 * Resume state that re-enters TrackRepository.measureBitrate with itself and returns its value
 * unwrapped.
 */
package app.fetch;

import me.TrackRepository;
import nd.ContinuationImpl;

public final class MeasureBitrateContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public TrackRepository previous;
    /**
     * Four nullable Long slots that are never set here and are kept across suspensions.
     */
    public Long timeA, timeB, timeC, timeD;
    public final TrackRepository owner;

    public MeasureBitrateContinuation(TrackRepository TrackRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = TrackRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is set, and the step bits below it are unchanged.
        this.label |= Integer.MIN_VALUE;
        return owner.measureBitrate(this);
    }
}
