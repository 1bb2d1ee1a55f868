/*
 * Resume state that re-enters PlaybackError.readEntry with a null first argument and itself,
 * returning its value unchanged.
 */
package app.fetch;

import a1.PlaybackError;
import E6.VrRendererHolder;
import nd.ContinuationImpl;

public final class ReadEntryContinuation extends ContinuationImpl {
    public PlaybackError previous;
    public int label;
    public VrRendererHolder renderer;
    public Object result;
    public final PlaybackError owner;

    public ReadEntryContinuation(PlaybackError owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit keeps the step stored in the low bits.
        label |= Integer.MIN_VALUE;
        return owner.readEntry(null, this);
    }
}
