/*
 * Resumes ConfigRepository.loadNavSection from this saved state, marking label with its top bit
 * before the call.
 */
package app.cms.navigation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadNavSectionContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConfigRepository this$0;

    public LoadNavSectionContinuation(ConfigRepository configRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objLoadNavSection = this.this$0.loadNavSection(null, null, this);
        // Comparison is by identity with COROUTINE_SUSPENDED: that marker passes straight up,
        // while a finished result is wrapped in a new hd.o_2.
        return objLoadNavSection == CoroutineSingletons.COROUTINE_SUSPENDED ? objLoadNavSection : new hd.o_2(objLoadNavSection);
    }
}
