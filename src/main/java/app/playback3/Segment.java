/*
 * Immutable time span tied to a metadata holder, built from a start and a length.
 */
package app.playback3;

import app.dispatch2.MetadataHolder;

public final class Segment {
    public final long start;
    public final long end;
    public final MetadataHolder source;

    public Segment(MetadataHolder metadataHolder, long j, long j2) {
        this.source = metadataHolder;
        this.start = j;
        // The second argument is a length, not an end; start 100 with length 50 gives end 150.
        this.end = j + j2;
    }
}
