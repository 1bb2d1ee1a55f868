/*
 * Continuation for SwitchingCollector.emit. When resumed, it stores the incoming result, flags
 * label and calls emit again with a null value and itself as the continuation.
 */
package app.splash;

import app.coroutines.flow.SwitchingCollector;

public final class EmitContinuation extends nd.c_2 {
    /**
     * Resumption only ORs in the high bit, so the lower bits of label are kept as they were.
     */
    public int label;
    public Object result;
    public final SwitchingCollector collector;

    public EmitContinuation(SwitchingCollector switchingCollector, ld.e_2 continuation2) {
        super(continuation2);
        this.collector = switchingCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks this call as a resumption of emit.
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
