/*
 * Continuation that records the resume value and re-enters the collector's emit with itself, so
 * emit can pick up from the label saved in this object.
 */
package app.otp.validation;

import app.flow.dispatch.CollectorDispatcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollectContinuation extends ContinuationImpl {
    public final CollectorDispatcher collector;
    public Object result;
    public int label;

    public CollectContinuation(CollectorDispatcher collectorDispatcher, Continuation continuation) {
        super(continuation);
        this.collector = collectorDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flags the continuation as resumed before re-entering emit.
        this.label |= Integer.MIN_VALUE;
        // null is passed as the value, because the resumed state travels in this continuation's
        // result and label.
        return this.collector.emit(null, this);
    }
}
