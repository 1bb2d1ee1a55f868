/*
 * Rebuilds, from a list of providers, which features of this marker are present and which of them
 * are active. Each provider is matched to a marker feature by descriptor id. The matched features
 * go into items, and the providers into index under the feature's unique id. When the rebuild is
 * done it posts a message with itself to the shared serializer's handler.
 */
package app.path;

import java.util.ArrayList;
import java.util.Iterator;

import androidx.collection.ArrayMap;

public final class ItemSync extends PackageFeature {
    public final ArrayList items;
    public final ArrayMap index;

    public ItemSync(ComponentMarker componentMarker, String str, String str2) {
        super(componentMarker, str, str2, false);
        this.items = new ArrayList();
        this.index = new ArrayMap(0);
    }

    public final boolean isRegistered() {
        // Checks the calling thread before reading the serializer's shared entries.
        SourceErrorCodeSerializer.checkThread();
        return SourceErrorCodeSerializer.getInstance().getEntries().contains(this);
    }

    public final boolean isActive(PackageFeature packageFeature) {
        // Reads the provider's own active flag, which is separate from the state values that
        // refresh uses to fill activeItems.
        ImaAdsComponentsProvider imaAdsComponentsProvider = (ImaAdsComponentsProvider) this.index.get(packageFeature.uniqueId);
        return imaAdsComponentsProvider != null && imaAdsComponentsProvider.active;
    }

    public final void refresh(ArrayList source) {
        // All three collections are cleared first, so a refresh fully replaces the earlier
        // results; an empty source leaves them all empty.
        activeItems.clear();
        ArrayList arrayList = this.items;
        arrayList.clear();
        ArrayMap itemMap = this.index;
        itemMap.clear();

        Iterator it = source.iterator();
        while (it.hasNext()) {
            ImaAdsComponentsProvider imaAdsComponentsProvider = (ImaAdsComponentsProvider) it.next();
            String id = imaAdsComponentsProvider.descriptor.getId();
            // Find the feature of this marker whose descriptor id matches
            Iterator it2 = marker.features.iterator();
            PackageFeature packageFeature;
            while (true) {
                if (!it2.hasNext()) {
                    packageFeature = null;
                    break;
                }
                packageFeature = (PackageFeature) it2.next();
                // The first feature with a matching descriptor id wins; later features with the
                // same id are not considered.
                if (packageFeature.descriptorId.equals(id)) {
                    break;
                }
            }
            // Providers with no matching feature are skipped; they appear in none of the
            // collections.
            if (packageFeature != null) {
                arrayList.add(packageFeature);
                itemMap.put(packageFeature.uniqueId, imaAdsComponentsProvider);
                int i = imaAdsComponentsProvider.state;
                // Only providers whose state is 2 or 3 add their feature to activeItems; the
                // others are still listed in items and index.
                if (i == 2 || i == 3) {
                    activeItems.add(packageFeature);
                }
            }
        }

        // Posts after every refresh, including one with an empty source.
        SourceErrorCodeSerializer.getInstance().handler.post(259, this);
    }
}
