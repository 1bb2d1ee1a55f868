/*
 * Coroutine lambda that takes an AdBreakStatus and answers whether the ad has reached LOADED or
 * any status ButtonComposable.isTerminalState accepts. It never suspends: invoke builds a fresh
 * instance holding the argument and runs its body at once.
 */
package ads;

import app.player.ui.CoroutineSingletons;

import app.ui.util.ResultKt;

import app.util.misc.ButtonComposable;

import core.Unit;

import kotlin.jvm.functions.Function2;

import coroutines.Continuation2;

import coroutines.internal.SuspendLambda;

public final class IsAdLoadedCheck extends SuspendLambda implements Function2 {
    public Object L$0;

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // A new instance per call keeps each captured status in its own L$0, separate between
        // invocations.
        IsAdLoadedCheck isAdLoadedCheck = new IsAdLoadedCheck(2, continuation);
        isAdLoadedCheck.L$0 = obj;
        return isAdLoadedCheck;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object status, Object continuation) {
        return ((IsAdLoadedCheck) create((AdBreakStatus) status, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result ends the call here before the status is read.
        ResultKt.throwOnFailure(obj);
        AdBreakStatus adBreakStatus = (AdBreakStatus) this.L$0;
        // The boolean is boxed on return, since the body returns Object.
        return ButtonComposable.isTerminalState(adBreakStatus) || adBreakStatus == AdBreakStatus.LOADED;
    }

    public IsAdLoadedCheck(int arity, Continuation2 continuation) {
        super(arity, continuation);
    }
}
