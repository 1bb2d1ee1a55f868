package app.cms.navigation;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocaleMapContinuation extends ContinuationImpl {
    public int label;
    public Object key;
    public Object result;
    public Map map;
    /**
     * Kept so the lock acquired before suspending is still reachable on resume.
     */
    public jf.f_2 lock;

    public LocaleMapContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Nulls go to the object's instance; the saved key and map here restore the merge state.
        return MenuLoader.INSTANCE.loadAndMergeMenus(null, null, null, this);
    }
}
