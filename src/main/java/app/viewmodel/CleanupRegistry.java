/*
 * Registry of pending cleanups. clearPending must run on the main thread and throws
 * IllegalStateException anywhere else; with an empty set it just returns.
 */
package app.viewmodel;

import android.os.Looper;

import app.cast.playback.CastExtensionsKt;

import java.util.HashSet;
import java.util.Iterator;

public final class CleanupRegistry {
    public final HashSet pendingCleanups = new HashSet();

    public final void clearPending() {
        // Caches the main Looper's thread in a shared static on first use, so later calls skip the
        // lookup.
        if (CastExtensionsKt.mainThread == null) {
            CastExtensionsKt.mainThread = Looper.getMainLooper().getThread();
        }
        if (Thread.currentThread() != CastExtensionsKt.mainThread) {
            throw new IllegalStateException("Must be called on the Main thread.");
        }
        // An empty set is the normal case: nothing to clear, return quietly.
        Iterator it = pendingCleanups.iterator();
        if (!it.hasNext()) {
            return;
        }
        // No entry of the expected type can ever be registered here.
        it.next().getClass();
        throw new ClassCastException();
    }
}
