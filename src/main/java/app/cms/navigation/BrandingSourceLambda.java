/*
 * Turns a read of brandingSource on a ConfigRepository into a one-argument suspend lambda. create
 * binds the same repository to a new instance for the given continuation, invoke builds that
 * instance and runs it with Unit, and invokeSuspend returns brandingSource.getValue() directly.
 */
package app.cms.navigation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class BrandingSourceLambda extends SuspendLambda implements vd.k_2 {
    public final ConfigRepository this$0;

    public BrandingSourceLambda(ConfigRepository configRepository, Continuation continuation) {
        // The 1 is the arity: the lambda's only parameter is the continuation.
        super(1, continuation);
        this.this$0 = configRepository;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new BrandingSourceLambda(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((BrandingSourceLambda) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        return this.this$0.brandingSource.getValue();
    }
}
