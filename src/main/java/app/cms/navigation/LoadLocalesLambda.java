/*
 * Creates an empty insertion-ordered map inside a coroutine scope, with failures caught. create
 * keeps the scope on a new instance, invoke runs it with Unit, and invokeSuspend returns the map,
 * or the caught failure, inside a new hd.o_2.
 */
package app.cms.navigation;

import java.util.LinkedHashMap;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import timber.log.Timber;

public final class LoadLocalesLambda extends SuspendLambda implements Function2 {
    /**
     * Scope passed to create, stored before invokeSuspend runs.
     */
    public Object scope;

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        LoadLocalesLambda lambda = new LoadLocalesLambda(2, continuation);
        lambda.scope = scope;
        return lambda;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadLocalesLambda) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        Object result;
        try {
            result = new LinkedHashMap<>();
        } catch (Throwable e) {
            try {
                // Cancellations are wrapped without being logged
                if (!(e instanceof CancellationException)) {
                    // Non-cancellation errors reach logger with the text runCatchingWithLog and
                    // then the throwable with its message, before Ka.c_2.M.
                    qh.b_2 logger = Timber.a;
                    logger.c("runCatchingWithLog");
                    logger.d(e, "Error: %s", e.getMessage());
                    Ka.c_2.M(null, e);
                }
                result = g4.a_2.t(e);
            } catch (Throwable e1) {
                Ka.c_2.M(null, e1);
                result = g4.a_2.t(e1);
            }
        }
        return new hd.o_2(result);
    }

    /**
     * i is the arity; create passes 2, scope and continuation.
     */
    public LoadLocalesLambda(int i, Continuation continuation) {
        super(i, continuation);
    }
}
