/*
 * Completion callback that passes the completion on to the next callback in a chain, doing nothing
 * when there is none.
 */
package app.playback.events;

import ads.module.CompletionCallback;

public final class CompletionForwarder implements CompletionCallback {

    public final int mode;
    public final CompletionCallback next;

    public CompletionForwarder(CompletionCallback next, int mode) {
        this.mode = mode;
        this.next = next;
    }

    @Override
    public final void onComplete() {
        // Both modes behave the same: forward to next if it is non-null.
        switch (mode) {
            case 0:
                CompletionCallback cb2 = this.next;
                if (cb2 != null) cb2.onComplete();
                break;
            default:
                CompletionCallback cb = this.next;
                if (cb != null) cb.onComplete();
                break;
        }
    }
}
