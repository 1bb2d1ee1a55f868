/*
 * Suspend lambda taking two booleans and a continuation that yields true only when the first flag
 * is set and the second is clear. invoke unboxes both flags into a fresh instance bound to the
 * continuation and evaluates it immediately, so it never suspends.
 */
package app.controls;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import app.support.Coroutines;

import kotlin.Unit;

import kotlin.jvm.functions.Function3;

import app.continuation.Continuation2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class PlaybackFlagCombiner extends SuspendLambda implements Function3 {
    public boolean Z$0;
    public boolean Z$1;

    /**
     * Arity handed to the superclass; invoke always passes 3.
     */
    public PlaybackFlagCombiner(int i, Continuation2 continuation) {
        super(i, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        Coroutines.throwOnFailure(obj);
        // Example: (true, false) gives true; (true, true), (false, true) and (false, false) all
        // give false.
        return Boolean.valueOf(this.Z$0 && !this.Z$1);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Both flag arguments must be Boolean; a null or other type fails here.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        boolean booleanValue2 = ((Boolean) obj2).booleanValue();
        PlaybackFlagCombiner playbackFlagCombiner = new PlaybackFlagCombiner(3, (Continuation2) obj3);
        playbackFlagCombiner.Z$0 = booleanValue;
        playbackFlagCombiner.Z$1 = booleanValue2;
        return playbackFlagCombiner.invokeSuspend(Unit.a);
    }
}
