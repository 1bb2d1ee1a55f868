/*
 * Holds label and the last resumed value for ConfigRepository.loadPageBlock, which invokeSuspend
 * re-enters with this object.
 */
package app.cms.navigation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadPageBlockContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConfigRepository this$0;

    public LoadPageBlockContinuation(ConfigRepository configRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objLoadPageBlock = this.this$0.loadPageBlock(null, null, this);
        // An unwrapped COROUTINE_SUSPENDED tells the caller the work is still pending; every other
        // result is wrapped in a new hd.o_2.
        return objLoadPageBlock == CoroutineSingletons.COROUTINE_SUSPENDED ? objLoadPageBlock : new hd.o_2(objLoadPageBlock);
    }
}
