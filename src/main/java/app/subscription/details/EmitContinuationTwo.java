/*
 * Resume frame for SubscriptionStateCollector.emit. When resumed it stores the result, sets the
 * sign bit of label and calls emit on the collector with null and this frame.
 */
package app.subscription.details;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EmitContinuationTwo extends ContinuationImpl {
    public int label;

    public Object result;

    public final SubscriptionStateCollector collector;

    public EmitContinuationTwo(SubscriptionStateCollector subscriptionStateCollector, Continuation continuation) {
        super(continuation);
        this.collector = subscriptionStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
