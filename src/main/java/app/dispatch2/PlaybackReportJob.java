/*
 * Reports one playback position to a BufferTracker: invoke builds a fresh job through create with
 * the same tracker and event, then runs invokeSuspend, which converts the event's time with
 * PlaybackUtils.toMicros and hands the result to onPosition.
 */
package app.dispatch2;

import app.playback3.BufferTracker;
import app.playback3.PlaybackUtils;

import player.events.TimeChangedEvent;

import Re.H_2;

import hd.C_2;

import kotlin.jvm.functions.Function2;

public final class PlaybackReportJob extends nd.i_2 implements Function2 {
    public final TimeChangedEvent config;
    public final BufferTracker timer;

    public PlaybackReportJob(BufferTracker bufferTracker, TimeChangedEvent timeChangedEvent, ld.e_2 continuation) {
        super(2, continuation);
        this.timer = bufferTracker;
        this.config = timeChangedEvent;
    }

    @Override
    public final ld.e_2 create(Object obj, ld.e_2 continuation) {
        TimeChangedEvent timeChangedEvent = this.config;
        // create ignores its first argument and copies only the tracker and event, so every run
        // reports the same time.
        return new PlaybackReportJob(this.timer, timeChangedEvent, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlaybackReportJob) create((H_2) obj, (ld.e_2) obj2)).invokeSuspend(C_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        md.a_2 coroutineSingletons = md.a_2.COROUTINE_SUSPENDED;
        g4.a_2.R(obj);
        this.timer.onPosition(PlaybackUtils.toMicros(this.config.time));
        return C_2.a;
    }
}
