/*
 * Suspend lambda that takes a Number, truncates it with intValue, and passes it to the owning
 * MainViewModel's intStateFlow. invoke creates a copy through create holding the int, then runs
 * invokeSuspend on it. invokeSuspend calls n on the flow with a null first argument and the boxed
 * value, and returns Unit.a.
 */
package app.action;

import Ue.StateFlowImpl;
import g4.ResultKt;
import hd.Unit;
import ld.Continuation;
import app.player.ui.CoroutineSingletons;
import nd.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class EmitIntLambda extends SuspendLambda implements Function2 {
    public final MainViewModel repository;
    public int value;

    public EmitIntLambda(final MainViewModel repository, final Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Continuation create(final Object obj, final Continuation continuation) {
        // The copy shares repository with this instance, so every run writes to the same flow.
        EmitIntLambda emitIntLambda = new EmitIntLambda(repository, continuation);
        emitIntLambda.value = ((Number) obj).intValue();
        return emitIntLambda;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        int intValue = ((Number) obj).intValue();
        // The int is reboxed before create, which unboxes it again. A non-Number argument throws
        // ClassCastException here.
        return ((EmitIntLambda) create(Integer.valueOf(intValue), (Continuation) obj2))
            .invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.R(obj);
        int value = this.value;
        StateFlowImpl stateFlow = repository.intStateFlow;
        stateFlow.n(null, Integer.valueOf(value));
        return Unit.a;
    }
}
