/*
 * Summarises a TrackSelection by counting how many of its tracks isAvailable accepts at the
 * current elapsed-realtime instant; with three tracks and two available the result is
 * TrackSelectionInfo(1, 0, 3, 2).
 */
package app.player.track2;

import upstream.TrackSelectionInfo;

import android.os.SystemClock;

public abstract class TrackSelectionUtil {

    public static TrackSelectionInfo createTrackSelectionInfo(TrackSelection selection) {
        long nowMs = SystemClock.elapsedRealtime();
        int length = selection.length();
        int availableLength = 0;
        for (int i = 0; i < length; i++) {
            if (selection.isAvailable(i, nowMs)) {
                availableLength++;
            }
        }
        return new TrackSelectionInfo(1, 0, length, availableLength);
    }
}
