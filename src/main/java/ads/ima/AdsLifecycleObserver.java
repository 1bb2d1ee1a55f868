/*
 * When an ad item's status becomes DESTROYED, frees the IMA components and the ads loader that the
 * owning module keeps for that item.
 */
package ads.ima;

import ads.AdBreakStatus;
import ads.AdStatusListener;
import ads.ScheduledAdItem;

public final class AdsLifecycleObserver implements AdStatusListener {

    public final ImaAdsModule owner;

    public AdsLifecycleObserver(ImaAdsModule owner) {

        this.owner = owner;
    }

    @Override
    public final void onStateChanged(ScheduledAdItem adSource, AdBreakStatus status) {
        // The components are released before the loader; every other status is ignored.
        if (status == AdBreakStatus.DESTROYED) {
            ((ImaAdsComponents) this.owner.imaAdsComponentsProvider).release(adSource);
            ((ImaAdsLoaderHolder) this.owner.imaAdLoaderProvider).releaseLoader(adSource);
        }

    }
}
