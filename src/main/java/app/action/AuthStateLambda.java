/*
 * Suspend lambda of two arguments that maps an AuthState to itself. invoke builds a fresh instance
 * through create holding the state, then runs invokeSuspend on that instance, which returns the
 * stored state.
 */
package app.action;

import app1001.common.domain.model.AuthState;
import g4.ResultKt;
import hd.Unit;
import ld.Continuation;
import app.player.ui.CoroutineSingletons;
import nd.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class AuthStateLambda extends SuspendLambda implements Function2 {
    public Object authState;

    public AuthStateLambda(final int i, final Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(final Object obj, final Continuation continuation) {
        // create ignores this instance's arity and state. It always builds with arity 2 and stores
        // obj as the state to return.
        final AuthStateLambda authStateLambda = new AuthStateLambda(2, continuation);
        authStateLambda.authState = obj;
        return authStateLambda;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        // The cast to AuthState makes an argument of another type fail with ClassCastException
        // before create runs.
        return ((AuthStateLambda) create((AuthState) obj, (Continuation) obj2))
            .invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.R(obj);
        return (AuthState) this.authState;
    }
}
