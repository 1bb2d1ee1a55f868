/*
 * A2.o_2 segment base that keeps its availabilityDurationUs argument in a field of its own, still
 * passing it to super, and returns it from a() through ResourceHandle. DashManifestParser.h fills
 * that position with its l5 argument. DashManifestParser.g calls a() on any ResourceHandle segment
 * base it finds in info.c.
 */
package app.dash;

import A2.j_2;
import A2.o_2;

import java.util.List;

public final class DashSegmentTemplateRepresentation extends o_2 implements ResourceHandle {

    public final long availabilityDurationUs;

    public DashSegmentTemplateRepresentation(
        j_2 initialization,
        long timescale,
        long presentationTimeOffset,
        long startNumber,
        long endNumber,
        List list,
        long availabilityDurationUs,
        List list3,
        long timeUs,
        long timeUs2) {
        super(
            initialization,
            timescale,
            presentationTimeOffset,
            startNumber,
            endNumber,
            list,
            availabilityDurationUs,
            list3,
            timeUs,
            timeUs2);
        this.availabilityDurationUs = availabilityDurationUs;
    }

    @Override
    public long a() {
        return this.availabilityDurationUs;
    }
}
