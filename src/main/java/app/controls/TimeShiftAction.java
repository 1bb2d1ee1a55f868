/*
 * Coroutine block that time-shifts the wrapped player by a stored offset. invoke creates a copy
 * carrying the player and offset for the given continuation and runs it straight away; nothing
 * suspends and the result is Unit.
 */
package app.controls;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.support.Coroutines;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.continuation.Continuation2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class TimeShiftAction extends SuspendLambda implements Function2 {
    public final PlayerJavaScriptInterface player;
    /**
     * Handed to timeShift as is; this class applies no bounds or sign check.
     */
    public final double offset;

    public TimeShiftAction(PlayerJavaScriptInterface playerJavaScriptInterface, double d, Continuation2 continuation) {
        super(2, continuation);
        this.player = playerJavaScriptInterface;
        this.offset = d;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // The offset travels into the copy, so repeated invokes shift by the same amount each
        // time.
        return new TimeShiftAction(this.player, this.offset, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((TimeShiftAction) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        PlayerJavaScriptInterface playerJavaScriptInterface;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before timeShift can run.
        Coroutines.throwOnFailure(obj);
        playerJavaScriptInterface = this.player;
        playerJavaScriptInterface.player.timeShift(this.offset);
        return Unit.a;
    }
}
