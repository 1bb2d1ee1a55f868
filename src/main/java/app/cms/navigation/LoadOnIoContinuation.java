/*
 * Resume point for the static ConfigRepository.loadOnIo, which receives the repository explicitly
 * as its first argument.
 */
package app.cms.navigation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadOnIoContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConfigRepository this$0;

    public LoadOnIoContinuation(ConfigRepository configRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objLoadOnIo = ConfigRepository.loadOnIo(this.this$0, this);
        // A second suspension returns COROUTINE_SUSPENDED as is; only a completed value gets
        // wrapped in hd.o_2 before going back to the resumer.
        return objLoadOnIo == CoroutineSingletons.COROUTINE_SUSPENDED ? objLoadOnIo : new hd.o_2(objLoadOnIo);
    }
}
