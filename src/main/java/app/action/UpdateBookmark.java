/*
 * Event carrying a progress and a duration as longs, equal only when both match.
 */
package app.action;


public final class UpdateBookmark implements FlowEvent {

    public final long progress;
    public final long duration;

    public UpdateBookmark(long progress, long duration) {
        this.progress = progress;
        this.duration = duration;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UpdateBookmark)) {
            return false;
        }
        UpdateBookmark updateBookmark = (UpdateBookmark) obj;
        return this.progress == updateBookmark.progress && this.duration == updateBookmark.duration;
    }

    public final int hashCode() {
        // Progress is weighted by 31 so that swapping the two values changes the hash. For
        // example, progress 10 and duration 100 give 31 * 10 + 100 = 410, while progress 100 and
        // duration 10 give 3110.
        return Long.hashCode(this.duration) + (Long.hashCode(this.progress) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("UpdateBookmark(progress=");
        sb.append(this.progress);
        sb.append(", duration=");
        sb.append(this.duration);
        sb.append(')');
        return sb.toString();
    }
}
