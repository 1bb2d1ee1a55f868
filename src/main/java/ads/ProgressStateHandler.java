/*
 * Coroutine lambda that pairs a progress value with a PlaybackState and passes both to
 * AdScheduler.updateAdSchedule. invoke builds a fresh instance per pair, runs its body directly
 * and returns Unit; the body never suspends.
 */
package ads;

import app.ui.util.ResultKt;

import app.player.ui.CoroutineSingletons;

import app.util4.AppUtils2;

import coroutines.internal.SuspendLambda;

import core.Unit;

import playback.PlaybackState;

import kotlin.jvm.functions.Function3;

import coroutines.Continuation2;

public final class ProgressStateHandler extends SuspendLambda implements Function3 {
    public final AdScheduler handler;
    public PlaybackState state;
    /**
     * Set by invoke before invokeSuspend reads it; a fresh instance per call keeps each pair
     * apart.
     */
    public double progress;

    public ProgressStateHandler(AdScheduler adScheduler, Continuation2 continuation) {
        super(3, continuation);
        handler = adScheduler;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object progressValue, Object stateValue, Object continuation) {
        double doubleValue = ((Number) progressValue).doubleValue();
        PlaybackState playbackState = (PlaybackState) stateValue;
        Continuation2 continuation2 = (Continuation2) continuation;
        ProgressStateHandler progressStateHandler = new ProgressStateHandler(handler, continuation2);
        progressStateHandler.progress = doubleValue;
        progressStateHandler.state = playbackState;
        Unit unit = Unit.INSTANCE;
        progressStateHandler.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        double currentProgress = progress;
        PlaybackState playbackState = state;
        // True when isPlaybackActive accepts the state or the state is Finished.
        boolean isActiveOrFinished = AppUtils2.isPlaybackActive(playbackState) || playbackState == PlaybackState.Finished;
        // The third argument is false only when the flag is false and the state is Initial, and
        // true otherwise. Example: Finished gives true, true; Initial, when isPlaybackActive
        // rejects it, gives false, false.
        handler.updateAdSchedule(currentProgress, isActiveOrFinished, (!isActiveOrFinished && playbackState == PlaybackState.Initial) ? false : true);
        return Unit.INSTANCE;
    }
}
