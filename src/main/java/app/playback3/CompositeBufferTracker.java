/*
 * Fans every BufferTracker call out to a list of child trackers, so several trackers can be driven
 * as one. It keeps no state of its own beyond the list, and each method simply forwards its
 * argument unchanged to each child.
 */
package app.playback3;

import app.di.SessionViewFunction;

import java.util.Iterator;
import java.util.List;

public final class CompositeBufferTracker implements BufferTracker {
    /**
     * Held by reference as passed to the constructor, so later changes to that list change which
     * trackers are reached; an element that is not a BufferTracker fails with ClassCastException
     * when a call reaches it.
     */
    public final List trackers;

    @Override // app.playback3.BufferTracker
    public final void setListener(SessionViewFunction sessionViewFunction) {
        // Children are called in list iteration order; an exception from one child ends the loop,
        // so later children miss that call.
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((BufferTracker) it.next()).setListener(sessionViewFunction);
        }
    }

    @Override // app.playback3.BufferTracker
    public final void reset() {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((BufferTracker) it.next()).reset();
        }
    }

    public CompositeBufferTracker(List list) {
        this.trackers = list;
    }

    @Override // app.playback3.BufferTracker
    public final void seek(long j) {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((BufferTracker) it.next()).seek(j);
        }
    }

    @Override // app.playback3.BufferTracker
    public final void onPosition(long j) {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((BufferTracker) it.next()).onPosition(j);
        }
    }

    @Override // app.playback3.BufferTracker
    public final void disable() {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((BufferTracker) it.next()).disable();
        }
    }

    @Override // app.playback3.BufferTracker
    public final void enable() {
        Iterator it = this.trackers.iterator();
        while (it.hasNext()) {
            ((BufferTracker) it.next()).enable();
        }
    }
}
