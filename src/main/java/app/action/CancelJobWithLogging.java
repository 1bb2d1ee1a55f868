/*
 * Coroutine body bound to a MainViewModel that cancels the model's pendingJob, if any, and then
 * calls MainViewModel.restart. A throwable other than CancellationException from those steps is
 * logged under the tag runCatchingWithLog and passed to DateTimeUtils.reportError. The wrapped
 * failure is then dropped, so such errors never leave the body. create builds a fresh copy
 * carrying the scope, and invoke runs that copy at once.
 */
package app.action;

import java.util.concurrent.CancellationException;

import common.DateTimeUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import timber.log.Timber;

public final class CancelJobWithLogging extends SuspendLambda implements Function2 {
    /**
     * Receives the value argument given to create, which invoke passes as the coroutine scope.
     */
    public Object data;
    public final MainViewModel owner;

    public CancelJobWithLogging(MainViewModel owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        CancelJobWithLogging coroutine = new CancelJobWithLogging(this.owner, continuation);
        coroutine.data = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CancelJobWithLogging cancelJobWithLogging = (CancelJobWithLogging) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its result is ignored and invoke returns Unit directly.
        cancelJobWithLogging.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        CoroutineScope coroutineScope = (CoroutineScope) this.data;
        MainViewModel familyModeViewModel = this.owner;
        try {
            Job job = familyModeViewModel.pendingJob;
            if (job != null) {
                // Cancelled with no cause; when pendingJob is null, execution goes straight to
                // restart.
                job.cancel(null);
            }
            MainViewModel.restart(familyModeViewModel);
        } catch (Throwable error) {
            try {
                // Cancellation is a normal coroutine outcome, so it is neither logged nor
                // reported.
                if (!(error instanceof CancellationException)) {
                    Timber.Forest forest = Timber.Forest;
                    forest.tag("runCatchingWithLog");
                    forest.e(error, "Error: %s", error.getMessage());
                    DateTimeUtils.reportError(null, error);
                }
                ResultKt.createFailure(error);
            } catch (Throwable nestedError) {
                DateTimeUtils.reportError(null, nestedError);
                ResultKt.createFailure(nestedError);
            }
        }
        return Unit.INSTANCE;
    }
}
