/*
 * Resumption state for MenuLoader.loadMenu, with extra slots for a key, value, block, map and lock
 * alongside label and result.
 */
package app.cms.navigation;

import java.util.Map;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function2;

public final class LocaleLoadContinuation extends ContinuationImpl {
    public int label;
    /**
     * These slots are never written in this class; anything put in them stays on this object
     * across a suspension.
     */
    public Object key;
    public Object value;
    public Object result;
    public final MenuLoader this$0;
    public Function2 block;
    public Map map;
    public jf.f_2 lock;

    public LocaleLoadContinuation(MenuLoader menuLoader, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.this$0 = menuLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadMenu(null, null, null, this);
    }
}
