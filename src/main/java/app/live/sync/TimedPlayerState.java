/*
 * Disposable view of a player's time shift, its limits, duration and latency, with a hook to
 * attach to a PlayerApi.
 */
package app.live.sync;

import lifecycle.Disposable;

import app.playback4.PlayerApi;

public interface TimedPlayerState extends Disposable {

    void attachListener(PlayerApi player);

    double getTimeShift();

    double getTimeShiftLimit();

    double getDuration();

    Double getLatency();

    double getMaxTimeShift();
}
