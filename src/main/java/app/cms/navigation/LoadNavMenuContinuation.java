/*
 * Resumes ConfigRepository.loadNavMenu with this saved state and adapts its outcome for the
 * caller.
 */
package app.cms.navigation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadNavMenuContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConfigRepository this$0;

    public LoadNavMenuContinuation(ConfigRepository configRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        Object objLoadNavMenu = this.this$0.loadNavMenu(this);
        // If loadNavMenu suspends again the COROUTINE_SUSPENDED marker goes back unchanged; any
        // other value is returned inside a new hd.o_2, so the marker itself is never wrapped.
        return objLoadNavMenu == CoroutineSingletons.COROUTINE_SUSPENDED ? objLoadNavMenu : new hd.o_2(objLoadNavMenu);
    }
}
