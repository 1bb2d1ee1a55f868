/*
 * Window timing for a live stream: the shared WindowInformation fields plus a suggested live edge
 * and a start position inside the window, with value equality, hashing and a readable dump.
 */
package app.live.sync;

import hashing.HashUtils;

public final class LiveWindowInformation extends WindowInformation {

    public final long suggestedLiveEdge;
    public final long startPositionInWindow;

    public LiveWindowInformation(long windowStartTime, long sessionStartTime, long localSessionStartTime, boolean areStartTimesSynthesized, long duration, Long elapsedRealTimeEpochOffset, long suggestedLiveEdge, long startPositionInWindow) {
        super(windowStartTime, sessionStartTime, localSessionStartTime, areStartTimesSynthesized, duration, elapsedRealTimeEpochOffset);
        this.suggestedLiveEdge = suggestedLiveEdge;
        this.startPositionInWindow = startPositionInWindow;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LiveWindowInformation)) {
            return false;
        }
        // Only another LiveWindowInformation can match. After that, the base check compares the
        // five shared fields, and the two live fields must also agree.
        if (!super.equals(obj)) {
            return false;
        }
        LiveWindowInformation other = (LiveWindowInformation) obj;
        if (this.suggestedLiveEdge != other.suggestedLiveEdge) {
            return false;
        }
        return this.startPositionInWindow == other.startPositionInWindow;
    }

    @Override
    public final int hashCode() {
        // Folds the two live fields onto the base hash through HashUtils, so values that are equal
        // under equals also hash alike.
        int d = HashUtils.mixLong(super.hashCode() * 31, 31, this.suggestedLiveEdge);
        return Long.hashCode(this.startPositionInWindow) + d;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("LiveWindowInformation(windowStartTime=");
        sb.append(this.windowStartTime);
        sb.append(", sessionStartTime=");
        sb.append(this.sessionStartTime);
        sb.append(", localSessionStartTime=");
        sb.append(this.localSessionStartTime);
        sb.append(", areStartTimesSynthesized=");
        sb.append(this.areStartTimesSynthesized);
        sb.append(", duration=");
        sb.append(this.duration);
        // The suggestedLiveEdge field is printed under the label suggestedLiveEdgeInWindow. The
        // offset also appears here, though equals ignores it.
        sb.append(", suggestedLiveEdgeInWindow=");
        sb.append(this.suggestedLiveEdge);
        sb.append(", startPositionInWindow=");
        sb.append(this.startPositionInWindow);
        sb.append(", elapsedRealTimeEpochOffset=");
        sb.append(this.elapsedRealTimeEpochOffset);
        sb.append(')');
        return sb.toString();
    }
}
