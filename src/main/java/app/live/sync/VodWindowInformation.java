/*
 * Window timing for on-demand content. It adds no fields to WindowInformation and only narrows
 * equality and the text form.
 */
package app.live.sync;

public final class VodWindowInformation extends WindowInformation {

    public VodWindowInformation(long windowStartTime, long sessionStartTime, long localSessionStartTime, boolean areStartTimesSynthesized, long duration, Long elapsedRealTimeEpochOffset) {
        super(windowStartTime, sessionStartTime, localSessionStartTime, areStartTimesSynthesized, duration, elapsedRealTimeEpochOffset);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A VodWindowInformation never equals a LiveWindowInformation, even with matching base
        // fields. The inherited hashCode stays consistent because equality uses the same base
        // fields.
        if (!(obj instanceof VodWindowInformation)) {
            return false;
        }
        return super.equals(obj);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("VodWindowInformation(windowStartTime=");
        sb.append(this.windowStartTime);
        sb.append(", sessionStartTime=");
        sb.append(this.sessionStartTime);
        sb.append(", localSessionStartTime=");
        sb.append(this.localSessionStartTime);
        sb.append(", areStartTimesSynthesized=");
        sb.append(this.areStartTimesSynthesized);
        sb.append(", duration=");
        sb.append(this.duration);
        // The offset is printed, although equality and hashing ignore it.
        sb.append(", elapsedRealTimeEpochOffset=");
        sb.append(this.elapsedRealTimeEpochOffset);
        sb.append(')');
        return sb.toString();
    }
}
