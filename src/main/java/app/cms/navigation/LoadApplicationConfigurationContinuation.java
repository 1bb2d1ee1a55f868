/*
 * Carries resumption state for ConfigRepository.loadApplicationConfiguration: on resume it stores
 * the incoming result and calls that method again with itself.
 */
package app.cms.navigation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadApplicationConfigurationContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConfigRepository this$0;

    public LoadApplicationConfigurationContinuation(ConfigRepository configRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit and leaves the low 31 bits, e.g. label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadApplicationConfiguration(this);
    }
}
