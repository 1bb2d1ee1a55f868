/*
 * Contract for the player operations an ad uses: loading a source, pause, play, resume, seek,
 * stop, volume and speed changes, and quartile listeners.
 */
package ads;

import app.advertising.AdQuartile;

import com.bitmovin.player.api.source.SourceConfig;

public interface AdPlayerCallbacks {
    void addEventListener(AdQuartile adQuartile);

    void load(SourceConfig sourceConfig);

    void pause();

    void play();

    void resume();

    void seek(double time);

    void setAudioVolume(double volume);

    void setPlaybackSpeed(double speed);

    void setSpeed(double speed);

    void setVolume(double volume);

    void stop();
}
