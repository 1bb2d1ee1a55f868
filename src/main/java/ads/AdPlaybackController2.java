/*
 * Contract that takes scheduled ad items and a cast event mapping, then starts and releases.
 */
package ads;

public interface AdPlaybackController2 {
    void addAd(ScheduledAdItem scheduledAdItem);

    void setMapping(CastEvent castEvent);

    void start();

    void release();
}
