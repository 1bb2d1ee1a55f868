/*
 * Coroutine body that calls the callback held in a Compose MutableState with a fixed route string.
 * The callback is read when the body runs, not at construction, so a callback swapped into the
 * state after launch is the one that gets called. invoke builds a fresh copy through create and
 * runs invokeSuspend straight through, so the body never suspends and always returns Unit.
 */
package app.flow5;

import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RouteInvocation extends SuspendLambda implements Function2 {

    public final MutableState callbackState;

    public final String route;

    public RouteInvocation(MutableState mutableState, String str, Continuation continuation) {
        super(2, continuation);
        this.callbackState = mutableState;
        this.route = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RouteInvocation(this.callbackState, this.route, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        RouteInvocation routeInvocation = (RouteInvocation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        routeInvocation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        ((vd.k_2) this.callbackState.getValue()).invoke(this.route);
        return Unit.INSTANCE;
    }
}
