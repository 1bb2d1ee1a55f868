/*
 * Completion callback that publishes Unit.INSTANCE on the host's event channel and then forwards
 * the completion to the next callback, if one is set.
 */
package app.playback.events;

import ads.module.CompletionCallback;

import kotlin.Unit;

public final class PlayerStore implements CompletionCallback {

    public final PlaybackHost host;

    /**
     * Both mode values lead to the same publish-then-forward steps in onComplete.
     */
    public final int mode;
    public final CompletionCallback next;

    public PlayerStore(PlaybackHost host, CompletionCallback next, int mode) {
        this.mode = mode;
        this.host = host;
        this.next = next;
    }

    @Override
    public final void onComplete() {
        switch (mode) {
            case 0:
                // Publishing happens before forwarding, so the host's channel reader sees the event before the
                // chained callback runs.
                this.host.eventChannel.publish(Unit.INSTANCE);
                CompletionCallback cb2 = this.next;
                if (cb2 != null) cb2.onComplete();
                break;
            default:
                // The publish happens even when next is null.
                this.host.eventChannel.publish(Unit.INSTANCE);
                CompletionCallback cb = this.next;
                if (cb != null) cb.onComplete();
                break;
        }
    }
}
