/*
 * Resume point for ConfigRepository.prefetchAll: stores the resumed value, sets the top bit of
 * label and calls prefetchAll with itself again.
 */
package app.cms.navigation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PrefetchAllContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConfigRepository this$0;

    public PrefetchAllContinuation(ConfigRepository configRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // For example label 1 becomes -2147483647; the lower 31 bits are kept.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.prefetchAll(this);
    }
}
