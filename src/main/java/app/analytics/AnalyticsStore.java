/*
 * Builds one MatchScheduleState wired to a storage holder around the given data source, a
 * coroutine scope on a single-lane IO dispatcher, locks and an empty listener set. It then seeds
 * the state's identity from what the holder loads and exposes the finished state as store.
 */
package app.analytics;

import state.MatchScheduleState;

import concurrency.CoroutineUtils;
import concurrency.WorkerPool;

import schedulers.IoScheduler;

import ads2.SpUnits;
import app.core2.TaggedHolder;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AnalyticsStore {

    public final MatchScheduleState store;

    public AnalyticsStore(ApplicationConfigurationDataSource cacheDataSource) {
        TaggedHolder configHolder = new TaggedHolder(cacheDataSource);

        // single-threaded dispatcher
        WorkerPool dispatcher = IoScheduler.INSTANCE.limitedParallelism(1);
        MatchScheduleState store = new MatchScheduleState();
        store.storage = configHolder;
        store.scope = CoroutineUtils.createScope(SpUnits.combine(CoroutineUtils.createJob(), dispatcher));
        // Passing true makes the read-write lock fair, so waiting threads acquire it roughly in
        // arrival order.
        store.lock = new ReentrantReadWriteLock(true);
        store.identity = new PlayerStore(null, null);
        store.stateLock = new Object();
        store.listeners = new LinkedHashSet();
        store.setIdentity(configHolder.load(), ResourceHandle.Initialized);
        this.store = store;
    }

    public static final Object lock = new Object();
    public static final LinkedHashMap registry = new LinkedHashMap();
}
