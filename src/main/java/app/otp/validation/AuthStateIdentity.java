/*
 * Suspend lambda that takes an AuthState and returns it unchanged, with no suspension point.
 * invoke calls create to build a fresh instance that holds the argument, then runs invokeSuspend
 * on that copy, so the instance receiving invoke is never mutated. The arity 2 passed to the
 * constructor matches the two parameters, the state and the continuation.
 */
package app.otp.validation;

import app1001.common.domain.model.AuthState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class AuthStateIdentity extends SuspendLambda implements Function2 {
    public Object authState;

    public AuthStateIdentity(int i, Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(Object authState, Continuation continuation) {
        AuthStateIdentity identityLambda = new AuthStateIdentity(2, continuation);
        identityLambda.authState = authState;
        return identityLambda;
    }


    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((AuthStateIdentity) create((AuthState) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }


    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume value carries a failure. Otherwise the stored AuthState becomes
        // the result.
        ResultKt.throwOnFailure(obj);
        return (AuthState) this.authState;
    }
}
