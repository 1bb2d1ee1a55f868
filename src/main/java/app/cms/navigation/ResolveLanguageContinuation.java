/*
 * Resumption state for ConfigRepository.resolveLanguage, which invokeSuspend calls again with this
 * object after saving the result.
 */
package app.cms.navigation;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResolveLanguageContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final ConfigRepository this$0;
    /**
     * savedState and savedKey are not set here; values placed in them stay on this object while
     * resolveLanguage is suspended.
     */
    public Object savedState;
    public String savedKey;

    public ResolveLanguageContinuation(ConfigRepository configRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = configRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolveLanguage(this);
    }
}
