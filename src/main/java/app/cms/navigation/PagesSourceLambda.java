package app.cms.navigation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Reads pagesSource from a ConfigRepository through a one-argument suspend lambda: invoke calls
 * create to bind this$0 to a new instance for the given continuation, then runs its invokeSuspend,
 * which returns pagesSource.getValue().
 */
public final class PagesSourceLambda extends SuspendLambda implements vd.k_2 {
    public final ConfigRepository this$0;

    public PagesSourceLambda(ConfigRepository configRepository, Continuation continuation) {
        // 1 is the arity; the continuation is the lambda's sole parameter.
        super(1, continuation);
        this.this$0 = configRepository;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new PagesSourceLambda(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((PagesSourceLambda) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        // The value is returned as is, without wrapping.
        return this.this$0.pagesSource.getValue();
    }
}
