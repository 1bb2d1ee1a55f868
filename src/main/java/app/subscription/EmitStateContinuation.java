/*
 * Resumption object for SubscriptionStateCollector.emit: when resumed, it stores the result, sets
 * the top bit of label, and calls emit again with a null value and itself as the continuation.
 */
package app.subscription;

import continuations.Continuation;

import suspension.ContinuationImpl;

public final class EmitStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SubscriptionStateCollector collector;

    public EmitStateContinuation(SubscriptionStateCollector subscriptionStateCollector, Continuation continuation) {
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
