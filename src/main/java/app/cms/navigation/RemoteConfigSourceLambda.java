/*
 * Exposes remoteConfigSource.getValue() of a ConfigRepository as a suspend lambda taking only a
 * continuation. create builds a copy bound to this$0, invoke runs that copy with Unit, and
 * invokeSuspend hands back the value directly.
 */
package app.cms.navigation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class RemoteConfigSourceLambda extends SuspendLambda implements vd.k_2 {
    public final ConfigRepository this$0;

    public RemoteConfigSourceLambda(ConfigRepository configRepository, Continuation continuation) {
        // 1 is the number of parameters, the continuation alone.
        super(1, continuation);
        this.this$0 = configRepository;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        // A fresh instance per continuation keeps separate runs apart.
        return new RemoteConfigSourceLambda(this.this$0, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((RemoteConfigSourceLambda) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        return this.this$0.remoteConfigSource.getValue();
    }
}
