/*
 * Handles a failed ad load by retrying the same scheduled ad with its next source. Once no sources
 * are left, it marks the ad ERROR and passes the error on to the owner's errorCallback when one is
 * set. Each retry bumps loadCount, emits a Warning naming the new source and calls owner.load
 * again.
 */
package ads;

import ad.AdSource;
import app.advertising.AdTimed;
import errors.ErrorCategory2;
import player.events.Warning;

public final class WaterfallErrorHandler implements AdErrorCallback {

    public final AdsManager2 owner;

    public WaterfallErrorHandler(AdsManager2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(ScheduledAdItem scheduledAd, int errorType, String errorMessage, AdTimed error) {
        AdsManager2 adsManager = this.owner;
        // Move on to the next source while any are left; otherwise report the error.
        if (scheduledAd != null && scheduledAd.loadCount < scheduledAd.adItem.sources.size() - 1) {
            // With three sources, failures at loadCount 0 and 1 move to sources 1 and 2, while a
            // failure at 2 fails 2 < 2 and is reported; an empty list gives -1, so it never
            // retries.
            scheduledAd.loadCount++;
            String string = "Failed to load ad, try waterfalling: " + ((AdSource) scheduledAd.adItem.sources.get(scheduledAd.loadCount)).describe();
            Warning warning = new Warning(ErrorCategory2.AdvertisingGeneral, string);
            adsManager.eventSink.emit(warning);
            scheduledAd.setStatus(AdBreakStatus.NOT_LOADED);
            adsManager.load(scheduledAd);
            return;
        }
        // A null scheduledAd skips the status change but is still forwarded to the callback below.
        if (scheduledAd != null) {
            scheduledAd.setStatus(AdBreakStatus.ERROR);
        }
        AdErrorCallback adErrorCallback = adsManager.errorCallback;
        if (adErrorCallback != null) {
            adErrorCallback.onError(scheduledAd, errorType, errorMessage, error);
        }
    }
}
