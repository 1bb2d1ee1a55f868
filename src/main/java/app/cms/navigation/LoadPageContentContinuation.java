/*
 * Stores what ConfigRepository.loadPageContent needs to continue after a suspension and re-runs it
 * when resumed.
 */
package app.cms.navigation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadPageContentContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConfigRepository this$0;

    public LoadPageContentContinuation(ConfigRepository configRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Top bit set, low bits kept: label 3 becomes -2147483645.
        this.label |= Integer.MIN_VALUE;
        Object objLoadPageContent = this.this$0.loadPageContent(null, null, this);
        // The suspended marker is returned untouched; a finished value comes back inside hd.o_2.
        return objLoadPageContent == CoroutineSingletons.COROUTINE_SUSPENDED ? objLoadPageContent : new hd.o_2(objLoadPageContent);
    }
}
