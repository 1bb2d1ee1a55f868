/*
 * A2.p segment base that keeps its availabilityDurationUs argument in a field of its own, still
 * passing it to super, and returns it from a() through ResourceHandle. DashManifestParser.i fills
 * that position with its l6 argument. DashManifestParser.g calls a() on any ResourceHandle segment
 * base it finds in info.c.
 */
package app.dash;

import A2.j_2;
import A2.p;
import A2.u_2;

import java.util.List;

public final class DashSegmentBaseRepresentation extends p implements ResourceHandle {

    public final long availabilityDurationUs;

    public DashSegmentBaseRepresentation(
        j_2 initialization,
        long timescale,
        long presentationTimeOffset,
        long startNumber,
        long endNumber,
        long duration,
        List list,
        long availabilityDurationUs,
        u_2 template1,
        u_2 template2,
        long timeUs,
        long timeUs2) {
        super(initialization, timescale, presentationTimeOffset, startNumber, endNumber, duration, list, availabilityDurationUs, template1, template2, timeUs, timeUs2);
        this.availabilityDurationUs = availabilityDurationUs;
    }

    @Override
    public long a() {
        return this.availabilityDurationUs;
    }
}
