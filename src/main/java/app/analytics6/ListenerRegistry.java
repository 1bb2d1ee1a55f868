/*
 * Keeps a listener list guarded by one lock: register and unregister change it under that lock,
 * and notifyAll runs a callback for each listener.
 */
package app.analytics6;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class ListenerRegistry implements Listeners {
    /**
     * A list, not a set: registering a listener twice calls it twice, and unregister removes only
     * the first match.
     */
    public final ArrayList<Object> listeners = new ArrayList<>();
    public final Object lock = new Object();

    @Override // app.analytics6.Listeners
    public final void register(Object listener) {
        synchronized (this.lock) {
            this.listeners.add(listener);
        }
    }

    @Override // app.analytics6.Listeners
    public final void unregister(Object listener) {
        synchronized (this.lock) {
            this.listeners.remove(listener);
        }
    }

    // Invokes the callback for a snapshot of the listeners taken under the lock.
    public final void notifyAll(Function1 callback) {
        Iterable list;
        synchronized (this.lock) {
            list = CollectionsKt.toList(this.listeners);
        }
        // Callbacks run outside the lock, so a listener may register or unregister during
        // notification; such changes take effect only on the next call.
        for (Object listener : list) {
            callback.invoke(listener);
        }
    }
}
