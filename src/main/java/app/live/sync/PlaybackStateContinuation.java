/*
 * Resume state for LiveTimeShiftController.adjustTimeShift, which it re-enters as a static call
 * with the owner and itself.
 */
package app.live.sync;

import continuations.ContinuationImpl;

public final class PlaybackStateContinuation extends ContinuationImpl {

    public final LiveTimeShiftController owner;
    public Object result;
    public int label;
    /**
     * These three fields give the resumed call room to keep a BufferGuardHolder and two doubles
     * across a suspension; nothing here sets them.
     */
    public BufferGuardHolder position;
    public double startTime;
    public double duration;

    public PlaybackStateContinuation(LiveTimeShiftController liveTimeShiftController, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = liveTimeShiftController;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return LiveTimeShiftController.adjustTimeShift(this.owner, this);
    }
}
