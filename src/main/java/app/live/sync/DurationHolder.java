/*
 * Immutable value pairing a duration with a live flag, with field-wise equality, hash and text
 * form.
 */
package app.live.sync;

import hashing.HashUtils;

public final class DurationHolder {

    public final double duration;
    public final boolean live;

    public DurationHolder(double duration, boolean live) {
        this.duration = duration;
        this.live = live;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DurationHolder)) {
            return false;
        }
        DurationHolder other = (DurationHolder) obj;
        // Double.compare makes NaN equal NaN and tells 0.0 from -0.0, which matches
        // Double.hashCode.
        if (Double.compare(this.duration, other.duration) != 0) {
            return false;
        }
        return this.live == other.live;
    }

    public final int hashCode() {
        // Example: duration 0.0 and live true give 0 * 31 + 1231 = 1231, while live false gives
        // 1237.
        int hashCode = Double.hashCode(this.duration) * 31;
        return Boolean.hashCode(this.live) + hashCode;
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("DurationHolder(duration=");
        sb.append(this.duration);
        sb.append(", isLive=");
        return HashUtils.appendAndClose(sb, this.live, ')');
    }
}
