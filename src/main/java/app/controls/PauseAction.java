/*
 * Coroutine block that pauses the player wrapped by a PlayerJavaScriptInterface. invoke makes a
 * fresh copy bound to the caller's continuation and runs its body straight away, never suspending,
 * and the result is always Unit.
 */
package app.controls;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.support.Coroutines;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.continuation.Continuation2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PauseAction extends SuspendLambda implements Function2 {
    public final PlayerJavaScriptInterface player;

    public PauseAction(PlayerJavaScriptInterface playerJavaScriptInterface, Continuation2 continuation) {
        super(2, continuation);
        this.player = playerJavaScriptInterface;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // The scope argument is ignored; only the player reference is carried into the copy.
        return new PauseAction(this.player, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope, or the cast throws before anything runs.
        return ((PauseAction) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown here, so pause is then never called.
        Coroutines.throwOnFailure(obj);
        this.player.player.pause();
        return Unit.a;
    }
}
