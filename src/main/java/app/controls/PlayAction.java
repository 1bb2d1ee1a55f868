/*
 * Coroutine block that starts playback on the player wrapped by a PlayerJavaScriptInterface. Each
 * invoke creates a new instance tied to the given continuation and runs it at once, without
 * suspending, returning Unit.
 */
package app.controls;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.support.Coroutines;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.continuation.Continuation2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PlayAction extends SuspendLambda implements Function2 {
    public final PlayerJavaScriptInterface player;

    public PlayAction(PlayerJavaScriptInterface playerJavaScriptInterface, Continuation2 continuation) {
        super(2, continuation);
        this.player = playerJavaScriptInterface;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        // Only the player reference survives into the new instance; the scope object is dropped.
        return new PlayAction(this.player, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A non-CoroutineScope first argument fails the cast here.
        return ((PlayAction) create((CoroutineScope) obj, (Continuation2) obj2)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failure result, in which case play is skipped.
        Coroutines.throwOnFailure(obj);
        this.player.player.play();
        return Unit.a;
    }
}
