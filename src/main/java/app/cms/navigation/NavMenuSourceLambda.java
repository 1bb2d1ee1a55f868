package app.cms.navigation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Suspend lambda of one parameter that yields navMenuSource.getValue() from its ConfigRepository.
 * create makes a new instance bound to the same repository, invoke creates one for the
 * continuation and runs invokeSuspend with Unit, which returns the value directly.
 */
public final class NavMenuSourceLambda extends SuspendLambda implements vd.k_2 {
    public final ConfigRepository this$0;

    public NavMenuSourceLambda(ConfigRepository configRepository, Continuation continuation) {
        // Arity 1, counting only the continuation.
        super(1, continuation);
        this.this$0 = configRepository;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // Each continuation gets its own instance while this$0 is shared between them.
        return new NavMenuSourceLambda(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((NavMenuSourceLambda) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        return this.this$0.navMenuSource.getValue();
    }
}
