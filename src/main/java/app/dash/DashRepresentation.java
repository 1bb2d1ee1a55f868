/*
 * A2.k_2 subclass with no added state; DashManifestParser.g rebuilds k_2 results as this type,
 * passing all seven arguments straight to super.
 */
package app.dash;

import A2.k_2;
import A2.n_2;

import java.util.ArrayList;
import java.util.List;

public final class DashRepresentation extends k_2 {

    public DashRepresentation(
        long j,
        androidx.media3.common.a_2 format,
        List list,
        n_2 segmentBase,
        List list2,
        ArrayList arrayList,
        ArrayList arrayList2)
    {
        super(j,  format,  list,  segmentBase, list2, arrayList, arrayList2);
    }
}
