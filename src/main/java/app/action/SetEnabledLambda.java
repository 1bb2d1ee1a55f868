/*
 * Suspend lambda that receives a Boolean and updates the owning MainViewModel's
 * familyModeController with a new SafeModeStateUpdater built from that flag and the constant 1.
 * invoke unboxes and reboxes the flag, makes a copy through create that shares the same
 * repository, and runs invokeSuspend on the copy. invokeSuspend makes the update and returns
 * Unit.a.
 */
package app.action;

import g4.ResultKt;
import app.isp.activation.FamilyModeController;
import app.isp.activation.SafeModeStateUpdater;
import hd.Unit;
import ld.Continuation;
import app.player.ui.CoroutineSingletons;
import nd.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class SetEnabledLambda extends SuspendLambda implements Function2 {
    public final MainViewModel repository;
    public boolean enabled;

    public SetEnabledLambda(MainViewModel repository, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        SetEnabledLambda setEnabledLambda = new SetEnabledLambda(repository, continuation);
        setEnabledLambda.enabled = ((Boolean) obj).booleanValue();
        return setEnabledLambda;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A null argument throws NullPointerException on unboxing, and a non-Boolean argument
        // throws ClassCastException, both before create runs.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        return ((SetEnabledLambda) create(Boolean.valueOf(booleanValue), (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.R(obj);
        boolean z = enabled;
        FamilyModeController familyModeController = repository.familyModeController;
        // Each run builds a new updater and calls updateState once, so two runs with the same flag
        // still make two calls.
        familyModeController.updateState(new SafeModeStateUpdater(z, 1));
        return Unit.a;
    }
}
