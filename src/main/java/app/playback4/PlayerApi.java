/*
 * Disposable playback-control contract: play, pause, stop, accurate or plain seek, time shift,
 * speed and seek mode settings, live and quality queries, and loading a CastMarker source at a
 * start offset.
 */
package app.playback4;

import lifecycle.Disposable;

import com.bitmovin.player.api.SeekMode;

public interface PlayerApi extends Disposable {
    void setSeekMode(SeekMode seekMode);

    float getPlaybackSpeed();
    boolean isLive();
    int getQualityIndex();

    void pause();
    void play();

    void seekWithAccuracy(double position, boolean z);

    void seek(double position);
    void setPlaybackSpeed(float speed);
    void setPosition(double directSeek, boolean useTimeShift);

    void stop();
    void timeShift(double offset);
    void loadSource(CastMarker source, double startOffset);
}
