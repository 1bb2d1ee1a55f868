/*
 * Forwards system memory callbacks to the cache of a ComponentHolder that is held only weakly, so
 * the watcher does not keep the holder alive. initialize creates the Shutdownable manager once and
 * copies its running state. Each callback first checks that the holder still exists and calls
 * release once it is gone. Every method except the constructor is synchronized on the watcher.
 */
package app.lifecycle3;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;

import java.lang.ref.WeakReference;

import app.download.DownloadItemRow;
import app.holder.ComponentHolder;
import app.lifecycle2.Shutdownable;
import app.offline.download.ProfileInstallCallback;
import core.UnitValue;
import media.cache.CacheSet;

public final class LowMemoryWatcher implements ComponentCallbacks2 {
    public Context context;
    public boolean isRunning;
    public Shutdownable manager;
    public final WeakReference<ComponentHolder> owner;
    public boolean released;

    public LowMemoryWatcher(ComponentHolder owner) {
        this.owner = new WeakReference<>(owner);
        // Starts as running until initialize reads the manager's own state.
        this.isRunning = true;
    }

    public final synchronized void initialize() {
        ComponentHolder it = this.owner.get();
        if (it != null) {
            // The manager is created only once, and later calls keep the existing one.
            if (this.manager == null) {
                // With prefetchEnabled, the manager comes from DownloadItemRow.create, which is
                // passed this watcher; otherwise a ProfileInstallCallback is used.
                Shutdownable manager = it.options.prefetchEnabled ? DownloadItemRow.create(it.context, this, it.logger) : new ProfileInstallCallback(7);
                this.manager = manager;
                this.isRunning = manager.isRunning();
            }
        } else {
            it = null;
        }
        // A holder that has already been collected triggers release, even on the first initialize.
        if (it == null) {
            release();
        }
    }

    public final synchronized void release() {
        // Later calls return at once, so unregistering and shutdown happen at most once.
        if (this.released) {
            return;
        }
        this.released = true;
        Context context = this.context;
        // context may be null, in which case unregistering is skipped.
        if (context != null) {
            context.unregisterComponentCallbacks(this);
        }
        Shutdownable shutdownable = this.manager;
        if (shutdownable != null) {
            shutdownable.shutdown();
        }
        this.owner.clear();
    }

    @Override
    public synchronized void onConfigurationChanged(Configuration configuration) {
        ComponentHolder it = this.owner.get();
        // Apart from checking that the holder is still reachable, a configuration change does
        // nothing.
        Object result = it != null ? UnitValue.INSTANCE : null;
        if (result == null) {
            release();
        }
    }

    @Override
    public synchronized void onLowMemory() {
        // Handled as onTrimMemory with level 80.
        onTrimMemory(80);
    }

    @Override
    public synchronized void onTrimMemory(int level) {
        ComponentHolder it = this.owner.get();
        UnitValue unit = null;
        if (it != null) {
            CacheSet cacheSet = (CacheSet) it.cache.getValue();
            // If the cache value is null, trimming is skipped, but the holder still counts as
            // alive.
            if (cacheSet != null) {
                cacheSet.memory.trimMemory(level);
                cacheSet.disk.trim(level);
            }
            unit = UnitValue.INSTANCE;
        }
        if (unit == null) {
            release();
        }
    }
}
