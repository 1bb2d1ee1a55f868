/*
 * Resume frame for SubscriptionStateCollector.emit. Its fields give emit slots for the pending
 * collector, the downstream collector, the configuration, the identifier and the result while it
 * is suspended. When resumed it stores the result, sets the sign bit of label and calls emit again
 * with a null value and this frame.
 */
package app.subscription.details;

import app1001.common.domain.model.mika.MikaConfigurationResponse;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitConfigContinuation extends ContinuationImpl {

    public SubscriptionStateCollector pendingCollector;

    public Ue.i_2 downstream;
    public MikaConfigurationResponse configuration;
    public String identifier;
    public Object result;

    public final SubscriptionStateCollector owner;
    public int label;

    public EmitConfigContinuation(SubscriptionStateCollector subscriptionStateCollector, Continuation continuation) {
        super(continuation);
        this.owner = subscriptionStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume. The step number stays in the low bits of label.
        this.label |= Integer.MIN_VALUE;
        return this.owner.emit(null, this);
    }
}
