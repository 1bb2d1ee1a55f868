/*
 * A2.d_2 subclass that DashManifestParser.z builds from the superclass result; it adds no state
 * and passes all nine arguments straight to super.
 */
package app.dash;

import A2.d_2;
import A2.s_2;

import java.util.ArrayList;
import java.util.List;

public final class DashPeriod extends d_2 {
    public DashPeriod(androidx.media3.common.a_2 format, List list, s_2 segmentBase, String str, ArrayList arrayList, ArrayList arrayList2, ArrayList arrayList3, ArrayList arrayList4, long j) {
        super(format, list, segmentBase, str, arrayList, arrayList2, arrayList3, arrayList4, j);
    }
}
