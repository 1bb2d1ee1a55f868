/*
 * Resume state that re-enters PlaybackError.loadPlaylist with itself and passes its return value,
 * suspend marker included, straight through.
 */
package app.fetch;

import a1.PlaybackError;
import nd.ContinuationImpl;

public final class LoadPlaylistContinuation extends ContinuationImpl {
    public PlaybackError previous;
    public int label;
    public Object result;
    public final PlaybackError owner;

    public LoadPlaylistContinuation(PlaybackError owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Only the sign bit is added, and the low step bits stay as set.
        label |= Integer.MIN_VALUE;
        return owner.loadPlaylist(this);
    }
}
