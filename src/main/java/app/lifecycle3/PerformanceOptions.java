/*
 * An immutable set of options whose only constructor fixes every value: enabled, prefetch and
 * resize all on, four threads and RESPECT_PERFORMANCE mode.
 */
package app.lifecycle3;

import app.performance.PerformanceMode;

public final class PerformanceOptions {
    public final boolean enabled;
    public final boolean prefetchEnabled;
    public final boolean resizeEnabled;
    public final int threadCount;
    public final PerformanceMode mode;

    public PerformanceOptions() {
        PerformanceMode defaultMode = PerformanceMode.RESPECT_PERFORMANCE;
        enabled = true;
        prefetchEnabled = true;
        resizeEnabled = true;
        threadCount = 4;
        mode = defaultMode;
    }
}
