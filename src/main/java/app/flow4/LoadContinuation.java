package app.flow4;

import app.lifecycle.PageCache;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation state for PageCache.load; keeps the handler and last result across suspension
 * points.
 */
public final class LoadContinuation extends ContinuationImpl {
    public ListContentHandler handler;
    public Object result;
    public int state;
    public final PageCache owner;

    public LoadContinuation(PageCache owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Stores the resumed value and calls back into load with this same continuation, so load picks
     * up its saved state.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // set the sign bit so the suspend function resumes instead of starting over
        this.state |= Integer.MIN_VALUE;
        return this.owner.load(null, this);
    }
}
