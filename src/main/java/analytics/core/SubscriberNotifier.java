/*
 * Delivers config updates to one subscriber while holding it weakly. It forwards only updates
 * whose timestamp is newer than any it has already delivered.
 */
package analytics.core;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import listener.PlayerStore;

public final class SubscriberNotifier {
    public final DependencyCreator config;

    public final AtomicBoolean notified;
    public final AtomicLong lastTimestamp;
    public final Object lock;
    /**
     * A weak reference, so this notifier does not keep the subscriber alive; once it is collected,
     * updates are dropped.
     */
    public final WeakReference subscriberRef;

    public SubscriberNotifier(DependencyCreator dependencyCreator, PlayerStore store) {
        this.config = dependencyCreator;
        this.subscriberRef = new WeakReference(store);
        this.lock = new Object();
        this.notified = new AtomicBoolean(false);
        // Starts at the lowest long so that the first real timestamp counts as newer.
        this.lastTimestamp = new AtomicLong(Long.MIN_VALUE);
    }

    public final void notifyIfNewer(LinkedHashMap mergedConfig, long configSnapshot, long timestamp) {
        PlayerStore store = (PlayerStore) this.subscriberRef.get();
        if (store == null) {
            return;
        }
        // The lock makes the compare and set a single step, so two concurrent updates can't both
        // pass the check.
        synchronized (this.lock) {
            // Strictly greater: a repeated timestamp is ignored, so 100 then 100 delivers once,
            // while 100 then 101 delivers twice.
            if (timestamp > this.lastTimestamp.get()) {
                this.lastTimestamp.set(timestamp);
                this.notified.set(true);
                // Always passes REMOTE as the source of a forwarded update.
                notifySubscriber(store, mergedConfig, TrackerConfig.REMOTE, Long.valueOf(configSnapshot));
            }
        }
    }

    public final void notifySubscriber(PlayerStore store, LinkedHashMap config, TrackerConfig source, Long timestamp) {
        try {
            store.onConfigUpdated(config, source);
        } catch (Exception e) {
            this.config.logger.error("Exception in subscriber callback: " + e.getMessage());
        }
    }
}
