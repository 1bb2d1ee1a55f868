/*
 * Immutable value describing the player's timeline position: buffered position, window start time,
 * period position in the window, and the multi-period and DASH-live flags. equals compares all
 * five fields, hashCode folds them through HashUtils.mixLong with multiplier 31, and toString
 * prints them under the ExoPlayerInfo label.
 */
package app.playback;

import hashing.HashUtils;

public final class PlayerInfo {
    public final long bufferedPosition;
    public final boolean isDashLiveStream;
    public final boolean isMultiPeriod;
    public final long periodPositionInWindow;
    public final long windowStartTime;

    public PlayerInfo(long bufferedPosition, long windowStartTime, long periodPositionInWindow, boolean isMultiPeriod, boolean isDashLiveStream) {
        this.isMultiPeriod = isMultiPeriod;
        this.bufferedPosition = bufferedPosition;
        this.windowStartTime = windowStartTime;
        this.periodPositionInWindow = periodPositionInWindow;
        this.isDashLiveStream = isDashLiveStream;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlayerInfo)) {
            return false;
        }
        PlayerInfo info = (PlayerInfo) other;
        // The order of the checks only decides which mismatch is found first; all five fields must
        // match.
        if (this.isMultiPeriod != info.isMultiPeriod) {
            return false;
        }
        if (this.bufferedPosition != info.bufferedPosition) {
            return false;
        }
        if (this.windowStartTime != info.windowStartTime) {
            return false;
        }
        return this.periodPositionInWindow == info.periodPositionInWindow && this.isDashLiveStream == info.isDashLiveStream;
    }

    @Override
    public final int hashCode() {
        // Uses the same five fields as equals, starting from isMultiPeriod and ending with
        // isDashLiveStream, so equal objects hash alike.
        return Boolean.hashCode(this.isDashLiveStream) + HashUtils.mixLong(HashUtils.mixLong(HashUtils.mixLong(Boolean.hashCode(this.isMultiPeriod) * 31, 31, this.bufferedPosition), 31, this.windowStartTime), 31, this.periodPositionInWindow);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ExoPlayerInfo(isMultiPeriod=");
        sb.append(this.isMultiPeriod);
        sb.append(", bufferedPosition=");
        sb.append(this.bufferedPosition);
        sb.append(", windowStartTime=");
        sb.append(this.windowStartTime);
        sb.append(", periodPositionInWindow=");
        sb.append(this.periodPositionInWindow);
        sb.append(", isDashLiveStream=");
        // The final flag and ')' go through HashUtils.appendAndClose, and its result is the
        // returned string.
        return HashUtils.appendAndClose(sb, this.isDashLiveStream, ')');
    }
}
