/*
 * A two-argument suspend lambda that discards its MikaConfigurationResponse argument and completes
 * with the EMPTY response from MikaConfigurationResponse.Companion. invoke builds a fresh instance
 * through create and runs invokeSuspend once; no state is captured, so the input never changes the
 * outcome.
 */
package app.coroutines.flow;

import app1001.common.domain.model.mika.MikaConfigurationResponse;

import coroutines.Continuation;
import internal.SuspendLambda;
import app.player.ui.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;

public final class MikaConfigurationDefaultLambda extends SuspendLambda implements Function2 {
    public MikaConfigurationDefaultLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Arity is always 2 here, regardless of what this instance was constructed with.
        return new MikaConfigurationDefaultLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MikaConfigurationDefaultLambda) create((MikaConfigurationResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure in the resume result is rethrown before the default response is returned.
        ResultChecks.throwOnFailure(obj);
        return MikaConfigurationResponse.Companion.getEMPTY();
    }
}
