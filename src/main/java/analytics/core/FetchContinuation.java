/*
 * Holds the suspended state of DependencyCreator.fetch so that fetch can pick up where it left off
 * when a suspension point completes.
 */
package analytics.core;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    /**
     * The public fields hold fetch's locals between suspensions; fetch itself fills and reads
     * them.
     */
    public long lastFetch;
    public DependencyCreator store;
    public long minInterval;
    public Object key;

    public final DependencyCreator target;
    public Object result;

    public int label;

    public FetchContinuation(DependencyCreator dependencyCreator, ContinuationImpl completion) {
        super(completion);
        this.target = dependencyCreator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit marks this continuation as being resumed, so fetch restores its
        // saved state instead of starting over; the 0L argument is then not used.
        this.label |= Integer.MIN_VALUE;
        return DependencyCreator.fetch(target, 0L, this);
    }
}
