/*
 * Saved state of a suspended StateCollector.emit call, including the locals configuration, flow,
 * listener and text. invokeSuspend records the resume value and calls emit again, passing null and
 * this object.
 */
package app.subscription.flow;

import ld.e_2;

import coroutines.internal.c_2;

import Ue.i_2;

import app1001.common.domain.model.mika.MikaConfigurationResponse;

public final class ConfigEmitContinuation extends c_2 {
    public MikaConfigurationResponse configuration;
    public StateCollector flow;

    public int label;
    public i_2 listener;
    public Object result;
    public String text;
    public final StateCollector this$0;

    public ConfigEmitContinuation(StateCollector stateCollector, e_2 continuation) {
        super(continuation);
        this.this$0 = stateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing Integer.MIN_VALUE sets only the sign bit, so the lower bits of label are kept.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
