/*
 * A two-argument suspend lambda that ignores its incoming argument and completes with the
 * ApplicationConfiguration captured when it was built. invoke makes a fresh instance through
 * create, passing the captured value along, then runs invokeSuspend once; that run never suspends
 * and returns the value directly.
 */
package app.coroutines.flow;

import app1001.common.domain.model.cms.ApplicationConfiguration;

import coroutines.Continuation;
import internal.SuspendLambda;
import app.player.ui.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;

public final class ApplicationConfigurationHolder extends SuspendLambda implements Function2 {
    /**
     * Returned by every run; create hands this same reference, not the incoming argument, to each
     * new instance.
     */
    public final ApplicationConfiguration $value;

    public ApplicationConfigurationHolder(ApplicationConfiguration applicationConfiguration, Continuation continuation) {
        super(2, continuation);
        this.$value = applicationConfiguration;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new ApplicationConfigurationHolder(this.$value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ApplicationConfigurationHolder) create((ApplicationConfiguration) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure carried by the resume result before the captured value is returned.
        ResultChecks.throwOnFailure(obj);
        return this.$value;
    }
}
