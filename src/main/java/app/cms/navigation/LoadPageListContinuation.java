/*
 * Resumes ConfigRepository.loadPageList, passing itself so the method has access to the saved
 * label and result.
 */
package app.cms.navigation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadPageListContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConfigRepository this$0;

    public LoadPageListContinuation(ConfigRepository configRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objLoadPageList = this.this$0.loadPageList(this);
        // COROUTINE_SUSPENDED goes back as is when loadPageList suspends again; otherwise its
        // value is wrapped in a new hd.o_2.
        return objLoadPageList == CoroutineSingletons.COROUTINE_SUSPENDED ? objLoadPageList : new hd.o_2(objLoadPageList);
    }
}
