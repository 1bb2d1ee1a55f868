/*
 * Suspend lambda that, run in a coroutine scope, writes true into the captured state holder when
 * the captured flag is set, otherwise leaving it unchanged; invoke builds a fresh copy through
 * create and runs its body at once without suspending.
 */
package app.ui4;

import coroutines.CoroutineScope;

import app.fragment.helpers.MutableStateHolder3;

import app.player.ui.CoroutineSingletons;

import result.ResultKt;

import core.Unit;

import continuation.Continuation2;

import kotlin.jvm.functions.Function2;

import lambdas.SuspendLambda;

// Coroutine body that sets the state to true when enabled
public final class StateSetterEffect extends SuspendLambda implements Function2 {
    public final boolean $enabled;
    public final MutableStateHolder3 $state;

    /**
     * The arity 2 given to super matches the scope and continuation that invoke receives.
     */
    public StateSetterEffect(boolean z, MutableStateHolder3 mutableStateHolder3, Continuation2 continuation) {
        super(2, continuation);
        $enabled = z;
        $state = mutableStateHolder3;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        return new StateSetterEffect($enabled, $state, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StateSetterEffect) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Boolean bool = Boolean.TRUE;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows any failure carried in the resume value before state is written.
        ResultKt.throwOnFailure(obj);
        // With the flag false the body returns Unit and the state keeps its value.
        if ($enabled) {
            $state.setValue(bool);
        }
        return Unit.INSTANCE;
    }
}
