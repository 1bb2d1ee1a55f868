/*
 * Saves the locals of the static MainViewModel.reload across a suspension: a state object, a
 * SyncModel and the refresh flag, along with the owner to re-enter.
 */
package app.action;

import app.sync.SyncModel;
import nd.ContinuationImpl;

public final class ReloadContinuation extends ContinuationImpl {
    public final MainViewModel owner;

    public Object result;

    public int label;

    public Object state;

    public SyncModel model;

    public boolean refresh;

    public ReloadContinuation(final MainViewModel owner,
                              final ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Records the result and resumes the suspended call.
     */
    @Override
    public final Object invokeSuspend(final Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The boolean argument is false on every resumption, whatever the first call passed. The
        // refresh field is this object's own slot for a flag.
        return MainViewModel.reload(owner, false, this);
    }
}
