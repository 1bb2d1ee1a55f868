/*
 * Resume state for CollectorDispatcher.emit: it saves the resumed value, flags label and calls
 * emit again, returning whatever emit gives without wrapping it.
 */
package prefetch;

import ld.Continuation;
import nd.ContinuationImpl;
import app.flow.dispatch.CollectorDispatcher;

public final class DispatcherEmitAltResumer extends ContinuationImpl {
    public Object result;
    public int label;
    public final CollectorDispatcher outer;

    public DispatcherEmitAltResumer(CollectorDispatcher outer, Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Only bit 31 is set; the earlier bits survive.
        this.label |= 0x80000000;
        return this.outer.emit(null, this);
    }
}
