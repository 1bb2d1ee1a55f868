/*
 * A two-argument suspend lambda that ignores its Map argument and completes with the Map captured
 * at construction. invoke builds a fresh instance through create, which keeps the captured map,
 * and runs invokeSuspend once without suspending.
 */
package app.coroutines.flow;

import java.util.Map;

import coroutines.Continuation;
import internal.SuspendLambda;
import app.player.ui.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;

public final class MapHolder extends SuspendLambda implements Function2 {
    /**
     * Returned by every run and shared by each instance that create makes.
     */
    public final Map $value;

    public MapHolder(Map map, Continuation continuation) {
        super(2, continuation);
        this.$value = map;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new MapHolder(this.$value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The cast to a String-keyed map only narrows the static type; create never reads the
        // argument.
        return ((MapHolder) create((Map<String, ? extends Object>) (Map) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultChecks.throwOnFailure(obj);
        return this.$value;
    }
}
