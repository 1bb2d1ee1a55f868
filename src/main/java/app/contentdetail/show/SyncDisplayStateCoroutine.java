/*
 * Coroutine body that reads a boolean state holder when run and, if the holder is true, sends
 * TrackEventLambda.INSTANCE to the EventDispatcher returned by AnalyticsHolder.get(). create makes
 * a fresh instance carrying the same state holder for each launch. invoke builds that instance and
 * runs its body at once. The body finishes without suspending.
 */
package app.contentdetail.show;

import W.W_2;
import app.analytics4.EventDispatcher;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.util3.AnalyticsHolder;

public final class SyncDisplayStateCoroutine extends SuspendLambda implements Function2 {
    /**
     * Read on each run; its value must be a Boolean, or the cast in invokeSuspend throws
     * ClassCastException.
     */
    public final W_2 valueState;

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new SyncDisplayStateCoroutine(this.valueState, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        SyncDisplayStateCoroutine coroutine = (SyncDisplayStateCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its result is dropped and Unit is returned directly.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure the coroutine was resumed with, before the state is read or anything
        // is tracked.
        ResultKt.throwOnFailure(result);
        if (((Boolean) this.valueState.getValue()).booleanValue()) {
            ((EventDispatcher) AnalyticsHolder.get()).track(TrackEventLambda.INSTANCE);
        }
        return Unit.INSTANCE;
    }

    public SyncDisplayStateCoroutine(W_2 valueState, Continuation continuation) {
        // Arity 2 matches Function2: the scope plus the continuation.
        super(2, continuation);
        this.valueState = valueState;
    }
}
