package app.live.sync;

import disposal.Disposable;

/**
 * Clock that can be disposed and reports the current and live-edge times.
 */
public interface PlaybackClock extends Disposable {

    double getCurrentTime();

    double getLiveEdgeTime();
}
