/*
 * Coroutine body that returns a Result: Unit normally, or a failure built from any thrown error,
 * which is logged and reported rather than propagated. create puts the scope in L$0 of a fresh
 * instance, invoke starts that instance with Unit, and invokeSuspend finishes in one step without
 * ever returning the suspend marker.
 */
package app.auth;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function2;

import timber.log.Timber;

import app.player.ui.CoroutineSingletons;
import hd.Result;
import hd.Unit;
import ld.Continuation;
import nd.SuspendLambda;
import qh.Logger2;
import g4.ResultKt;
import Ka.DateTimeUtils;
import Re.CoroutineScope;

public final class RunCatchingWithLog extends SuspendLambda implements Function2 {
    public Object L$0;

    public RunCatchingWithLog(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        RunCatchingWithLog coroutine = new RunCatchingWithLog(2, continuation);
        coroutine.L$0 = obj;
        return coroutine;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        RunCatchingWithLog coroutine = (RunCatchingWithLog) create((CoroutineScope) obj, (Continuation) obj2);
        return coroutine.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume value is rethrown here, outside the try, so it is neither logged nor
        // wrapped.
        ResultKt.throwOnFailure(result);
        CoroutineScope scope = (CoroutineScope) this.L$0;
        Object outcome;
        try {
            outcome = Unit.INSTANCE;
        } catch (Throwable th) {
            try {
                // Failures other than cancellation are logged and reported before being wrapped.
                if (!(th instanceof CancellationException)) {
                    Logger2 logger2 = Timber.a;
                    logger2.info("runCatchingWithLog");
                    logger2.error(th, "Error: %s", th.getMessage());
                    DateTimeUtils.report((String) null, th);
                }
                // Cancellation skips the logging but still becomes a failure value rather than
                // being rethrown.
                outcome = ResultKt.createFailure(th);
            } catch (Throwable inner) {
                DateTimeUtils.report((String) null, inner);
                outcome = ResultKt.createFailure(inner);
            }
        }
        return new Result(outcome);
    }
}
