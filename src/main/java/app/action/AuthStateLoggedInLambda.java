/*
 * Suspend lambda of two arguments that maps an AuthState to the result of its isLoggedIn(). invoke
 * makes a new instance through create, stores the state there and runs invokeSuspend on that copy,
 * so the receiving instance keeps its own field.
 */
package app.action;

import app1001.common.domain.model.AuthState;
import g4.ResultKt;
import hd.Unit;
import ld.Continuation;
import app.player.ui.CoroutineSingletons;
import nd.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class AuthStateLoggedInLambda extends SuspendLambda implements Function2 {
    public Object authState;

    public AuthStateLoggedInLambda(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        AuthStateLoggedInLambda lambda = new AuthStateLoggedInLambda(2, continuation);
        lambda.authState = obj;
        return lambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AuthStateLoggedInLambda) create((AuthState) obj, (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.R(obj);
        // authState is typed Object and cast here. If create was given null, the cast passes but
        // the isLoggedIn call throws NullPointerException.
        return ((AuthState) this.authState).isLoggedIn();
    }
}
