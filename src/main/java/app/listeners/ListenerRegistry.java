/*
 * Holds listeners in a CopyOnWriteArrayList, so iteration sees a snapshot unaffected by concurrent
 * adds or removes.
 */
package app.listeners;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ListenerRegistry {
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();

    public ListenerRegistry() {
    }
}
