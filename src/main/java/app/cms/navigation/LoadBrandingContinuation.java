/*
 * Keeps the state ConfigRepository.loadBranding resumes from; invokeSuspend saves the result,
 * flags label and calls loadBranding(null, this) again.
 */
package app.cms.navigation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadBrandingContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConfigRepository this$0;

    public LoadBrandingContinuation(ConfigRepository configRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR with Integer.MIN_VALUE sets only the top bit: 2 becomes -2147483646.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadBranding(null, this);
    }
}
