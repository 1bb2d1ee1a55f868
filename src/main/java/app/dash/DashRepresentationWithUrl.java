/*
 * A2.l subclass with no added state; DashManifestParser.g rebuilds l results as this type,
 * forwarding all nine arguments to super, including the string and long specific to l.
 */
package app.dash;

import A2.l;
import A2.r_2;

import java.util.ArrayList;
import java.util.List;

public final class DashRepresentationWithUrl extends l {
    public DashRepresentationWithUrl(
        long j,
        androidx.media3.common.a_2 format,
        List list,
        r_2 segmentBase,
        List list2,
        ArrayList arrayList,
        ArrayList arrayList2,
        String str,
        long j2) {
        super(j,  format,  list,  segmentBase, list2, arrayList, arrayList2, str, j2);
    }

}
