/*
 * A two-argument suspend lambda whose result is always EmptyMap.INSTANCE, whatever map it is
 * given. invoke runs invokeSuspend on a fresh instance for its failure check, then discards that
 * result and returns EmptyMap itself.
 */
package app.coroutines.flow;

import java.util.Map;

import collections.EmptyMap;
import coroutines.Continuation;
import internal.SuspendLambda;
import app.player.ui.CoroutineSingletons;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import results.ResultChecks;

public final class MapSinkLambda extends SuspendLambda implements Function2 {
    public MapSinkLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        return new MapSinkLambda(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((MapSinkLambda) create((Map<String, Object>) (Map) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        // Returned directly instead of the invokeSuspend result, which is the same EmptyMap when
        // that call does not throw.
        return EmptyMap.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried by the resume result is rethrown here, before any map is produced.
        ResultChecks.throwOnFailure(obj);
        return EmptyMap.INSTANCE;
    }
}
