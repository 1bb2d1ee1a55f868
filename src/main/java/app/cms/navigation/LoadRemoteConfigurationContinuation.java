/*
 * Carries resumption state for ConfigRepository.loadRemoteConfiguration; on resume it records the
 * value, flags label and calls the method again with itself.
 */
package app.cms.navigation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadRemoteConfigurationContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConfigRepository this$0;

    public LoadRemoteConfigurationContinuation(ConfigRepository configRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the sign bit changes, e.g. 0 becomes Integer.MIN_VALUE.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadRemoteConfiguration(this);
    }
}
