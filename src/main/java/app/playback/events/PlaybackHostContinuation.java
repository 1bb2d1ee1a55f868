package app.playback.events;

import coroutines.ContinuationImpl;

/**
 * Continuation state for a suspending call on PlaybackHost; the label and result fields are read
 * back by PlaybackHost.hasPendingEvents.
 */
public final class PlaybackHostContinuation extends ContinuationImpl {

    public int label;
    public final PlaybackHost owner;
    public Object result;

    public PlaybackHostContinuation(PlaybackHost host, ContinuationImpl continuation) {
        super(continuation);
        this.owner = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit of label marks this as a resumed call rather than a fresh entry.
        this.label |= 0x80000000;
        return this.owner.hasPendingEvents(this);
    }
}
