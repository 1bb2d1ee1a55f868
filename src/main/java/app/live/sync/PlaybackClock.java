/*
 * Disposable source of current playback time and live edge time.
 */
package app.live.sync;

import lifecycle.Disposable;

public interface PlaybackClock extends Disposable {

    double getCurrentTime();

    double getLiveEdgeTime();
}
