/*
 * A two-argument suspend lambda that ignores its Branding argument and completes with the Branding
 * captured at construction. invoke builds a fresh instance through create, which carries the
 * captured value over, then runs invokeSuspend once, which returns that value without suspending.
 */
package app.coroutines.flow;

import app1001.common.domain.model.mika.Branding;

import coroutines.Continuation;
import internal.SuspendLambda;
import app.player.ui.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;

public final class BrandingHolder extends SuspendLambda implements Function2 {
    /**
     * Returned by every run; each instance made by create shares this reference instead of taking
     * the argument.
     */
    public final Branding $value;

    public BrandingHolder(Branding branding, Continuation continuation) {
        super(2, continuation);
        this.$value = branding;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new BrandingHolder(this.$value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BrandingHolder) create((Branding) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure in the resume result is rethrown before the value is returned.
        ResultChecks.throwOnFailure(obj);
        return this.$value;
    }
}
