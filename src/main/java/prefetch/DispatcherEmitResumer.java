/*
 * Holds the state of a suspended CollectorDispatcher.emit call; resuming re-runs emit with this
 * object and passes its return value straight back, unwrapped.
 */
package prefetch;

import ld.Continuation;
import nd.ContinuationImpl;
import app.flow.dispatch.CollectorDispatcher;

public final class DispatcherEmitResumer extends ContinuationImpl {
    public Object result;
    public int label;
    public final CollectorDispatcher outer;

    public DispatcherEmitResumer(CollectorDispatcher outer, Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Setting the sign bit makes label negative; for example, 0 becomes 0x80000000.
        this.label |= 0x80000000;
        return this.outer.emit(null, this);
    }
}
