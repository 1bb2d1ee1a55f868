/*
 * A two-argument Kotlin suspend lambda that returns the AuthState it is given. invoke goes through
 * create, which makes a new instance and stores the first argument in authState, and then runs
 * invokeSuspend with Unit. invokeSuspend passes the resumption result to a_2.R and then returns
 * the stored value cast to AuthState.
 */
package app.player3;

import app1001.common.domain.model.AuthState;

import kotlin.jvm.functions.Function2;

import suspending.SuspendLambda;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import g4.a_2;

import kotlin.Unit;

public final class AuthStateMapper extends SuspendLambda implements Function2 {
    public Object authState;

    public AuthStateMapper(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    /**
     * Each call returns a new instance instead of changing this one, so every invocation has its
     * own authState.
     */
    public final Continuation create(Object value, Continuation continuation) {
        AuthStateMapper authStateMapper = new AuthStateMapper(2, continuation);
        authStateMapper.authState = value;
        return authStateMapper;
    }

    public final Object invoke(Object state, Object continuation) {
        // state is cast to AuthState before create, so an argument of any other type throws
        // ClassCastException at this point.
        return ((AuthStateMapper) create((AuthState) state, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        a_2.R(result);
        return (AuthState) this.authState;
    }
}
