/*
 * Contract for loading one scheduled ad item and controlling its playback from play to release.
 */
package ads;

public interface AdPlaybackController {
    boolean isPlaying();

    void loadAd(ScheduledAdItem item);

    void reset();

    void pause();

    void play();

    void release();
}
