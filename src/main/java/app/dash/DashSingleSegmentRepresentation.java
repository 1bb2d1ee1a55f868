/*
 * A2.r_2 segment base extended with one value that super never receives. DashManifestParser.j
 * fills it with the tracker's current offset, and a() returns it through ResourceHandle.
 */
package app.dash;

import A2.j_2;
import A2.r_2;

public final class DashSingleSegmentRepresentation extends r_2
    implements ResourceHandle {

    public final long availabilityDurationUs;

    public DashSingleSegmentRepresentation(
        j_2 initializationUri,
        long contentLength,
        long indexStart,
        long indexEnd,
        long timescale,
        long availabilityDurationUs) {
        super(initializationUri, contentLength, indexStart, indexEnd,
            timescale);
        this.availabilityDurationUs = availabilityDurationUs;
    }

    @Override
    public long a() {
        return this.availabilityDurationUs;
    }
}
