/*
 * Continuation that re-enters SubscriptionStateCollector.emit when resumed: the resumed result is
 * kept in result, label gets its sign bit set, and emit runs with a null value and this object.
 */
package app.subscription;

import continuations.Continuation;

import suspension.ContinuationImpl;

public final class EmitValueContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SubscriptionStateCollector collector;

    public EmitValueContinuation(SubscriptionStateCollector subscriptionStateCollector, Continuation continuation) {
        super(continuation);
        this.collector = subscriptionStateCollector;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
