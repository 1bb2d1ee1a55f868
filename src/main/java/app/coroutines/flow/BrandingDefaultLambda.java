/*
 * A two-argument suspend lambda that discards its Branding argument and completes with the EMPTY
 * branding from Branding.Companion. invoke builds a fresh instance through create and runs
 * invokeSuspend once; nothing is captured, so the input never affects the result.
 */
package app.coroutines.flow;

import app1001.common.domain.model.mika.Branding;

import coroutines.Continuation;
import internal.SuspendLambda;
import app.player.ui.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;

public final class BrandingDefaultLambda extends SuspendLambda implements Function2 {
    public BrandingDefaultLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Arity is fixed at 2 here, whatever value the current instance was built with.
        return new BrandingDefaultLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BrandingDefaultLambda) create((Branding) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resume result is rethrown before the default is produced.
        ResultChecks.throwOnFailure(obj);
        return Branding.Companion.getEMPTY();
    }
}
