/*
 * Coroutine lambda that takes a PlaybackState and answers true only for Play or Playing. invoke
 * creates a new instance holding the state and runs the body at once with Unit, so no call
 * suspends.
 */
package ads;

import app.player.ui.CoroutineSingletons;

import app.ui.util.ResultKt;

import collect.ListUtils;

import core.Unit;

import playback.PlaybackState;

import kotlin.jvm.functions.Function2;

import coroutines.Continuation2;

import coroutines.internal.SuspendLambda;

public final class IsPlayingCheck extends SuspendLambda implements Function2 {
    public Object state;

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation) {
        IsPlayingCheck isPlayingCheck = new IsPlayingCheck(2, continuation);
        // The argument is kept in state because invokeSuspend receives only the resume result, not
        // the lambda argument.
        isPlayingCheck.state = obj;
        return isPlayingCheck;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object playbackState, Object continuation) {
        return ((IsPlayingCheck) create((PlaybackState) playbackState, (Continuation2) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        PlaybackState playbackState = (PlaybackState) this.state;
        // A two-element list is built on each call; every other state gives false.
        return ListUtils.listOf(new PlaybackState[]{PlaybackState.Play, PlaybackState.Playing}).contains(playbackState);
    }

    public IsPlayingCheck(int arity, Continuation2 continuation) {
        super(arity, continuation);
    }
}
