/*
 * Holds a suspended SwitchingCollector.emit call; resuming stores the value, flags label and calls
 * emit again with this continuation, passing its return value straight back.
 */
package prefetch;

import ld.Continuation;
import nd.ContinuationImpl;
import app.coroutines.flow.SwitchingCollector;

public final class SwitchingEmitResumer extends ContinuationImpl {
    public Object result;
    public int label;
    public final SwitchingCollector outer;

    public SwitchingEmitResumer(SwitchingCollector outer, Continuation completion) {
        super(completion);
        this.outer = outer;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Bit 31 is set and the lower bits are kept.
        this.label |= 0x80000000;
        return this.outer.emit(null, this);
    }
}
