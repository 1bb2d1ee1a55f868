/*
 * A two-argument suspend lambda that ignores its MikaConfigurationResponse argument and completes
 * with the response captured at construction. invoke builds a fresh instance through create, which
 * carries the captured response over, then runs invokeSuspend once, returning the value without
 * suspending.
 */
package app.coroutines.flow;

import app1001.common.domain.model.mika.MikaConfigurationResponse;

import coroutines.Continuation;
import internal.SuspendLambda;
import app.player.ui.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;

public final class MikaConfigurationHolder extends SuspendLambda implements Function2 {
    /**
     * Returned by every run; create passes this reference, not the incoming argument, to each new
     * instance.
     */
    public final MikaConfigurationResponse $value;

    public MikaConfigurationHolder(MikaConfigurationResponse mikaConfigurationResponse, Continuation continuation) {
        super(2, continuation);
        this.$value = mikaConfigurationResponse;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new MikaConfigurationHolder(this.$value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((MikaConfigurationHolder) create((MikaConfigurationResponse) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure held in the resume result before the captured response is returned.
        ResultChecks.throwOnFailure(obj);
        return this.$value;
    }
}
