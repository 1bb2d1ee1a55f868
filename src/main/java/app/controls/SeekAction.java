/*
 * Coroutine block that seeks the wrapped player to a fixed position. invoke copies the player and
 * position into a new instance for the caller's continuation, then runs the body at once; it never
 * suspends and yields Unit.
 */
package app.controls;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.support.Coroutines;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.continuation.Continuation2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class SeekAction extends SuspendLambda implements Function2 {
    public final PlayerJavaScriptInterface player;
    /**
     * Passed unchanged to seek; no range check happens in this class.
     */
    public final double seekPosition;

    public SeekAction(PlayerJavaScriptInterface playerJavaScriptInterface, double d, Continuation2 continuation) {
        super(2, continuation);
        this.player = playerJavaScriptInterface;
        this.seekPosition = d;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // The position is copied so every instance made from this one seeks to the same value.
        return new SeekAction(this.player, this.seekPosition, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SeekAction) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        PlayerJavaScriptInterface playerJavaScriptInterface;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown here, and then no seek takes place.
        Coroutines.throwOnFailure(obj);
        playerJavaScriptInterface = this.player;
        playerJavaScriptInterface.player.seek(this.seekPosition);
        return Unit.a;
    }
}
