/*
 * Resume point for the static ConfigRepository.loadMenu, which takes the repository as its first
 * argument; invokeSuspend saves the value it is resumed with and re-enters loadMenu with this
 * continuation.
 */
package app.cms.navigation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadMenuContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConfigRepository this$0;

    public LoadMenuContinuation(ConfigRepository configRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ConfigRepository.loadMenu(this.this$0, null, null, this);
    }
}
