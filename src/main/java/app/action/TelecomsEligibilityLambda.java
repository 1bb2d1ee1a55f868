/*
 * Suspend lambda that maps a TelecomsActivationState to its isEligibilityChecked() value. invoke
 * creates a copy through create, which stores the state in activationState, then runs
 * invokeSuspend on the copy. create ignores the constructor's arity argument and always passes 2.
 */
package app.action;

import app1001.common.domain.model.telecoms.TelecomsActivationState;
import g4.ResultKt;
import hd.Unit;
import ld.Continuation;
import app.player.ui.CoroutineSingletons;
import nd.SuspendLambda;

import kotlin.jvm.functions.Function2;

public final class TelecomsEligibilityLambda extends SuspendLambda implements Function2 {
    public Object activationState;

    public TelecomsEligibilityLambda(final int i, final Continuation continuation) {
        super(i, continuation);
    }

    @Override
    public final Continuation create(final Object obj, final Continuation continuation) {
        final TelecomsEligibilityLambda telecomsEligibilityLambda = new TelecomsEligibilityLambda(2,
            continuation);
        telecomsEligibilityLambda.activationState = obj;
        return telecomsEligibilityLambda;
    }

    @Override
    public final Object invoke(final Object obj, final Object obj2) {
        // An argument that is not a TelecomsActivationState fails this cast. Null passes the cast
        // but makes invokeSuspend throw NullPointerException.
        return ((TelecomsEligibilityLambda) create((TelecomsActivationState) obj,
            (Continuation) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(final Object obj) {
        final CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.R(obj);
        return ((TelecomsActivationState) this.activationState).isEligibilityChecked();
    }
}
