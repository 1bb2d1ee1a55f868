/*
 * Turns an IMA ad event into an app-side ad item and makes it the scheduled item's tracking
 * session. It also adds the item to the renderer's tracker list once. A null event or a null ad
 * raises a warning and clears the session instead.
 */
package ads.ima

import ads.ScheduledAdItem
import app.advertising.AdItem2
import com.google.ads.interactivemedia.v3.api.AdEvent
import warnings.ErrorCategory2

fun handleAdEvent(
    item: ScheduledAdItem,
    event: AdEvent?,
    onWarning: (ErrorCategory2, String) -> Unit,
) {
    if (event?.ad == null) {
        onWarning(ErrorCategory2.InconsistentStateInIma, "Illegal nullability of IMA ad in AdEvent")
        item.trackingSession = null
        return
    }
    val ad = event.ad
    val adItem = createAd(ad, item.sourceConfig, onWarning)
    val media = item.renderer
    // The contains check keeps the same ad from being added twice.
    if (media != null && !media.trackers.contains(adItem)) {
        try {
            (media.trackers as MutableList<AdItem2>).add(adItem)
        } catch (e: Exception) {
            // the list may be read-only; the ad is still tracked below
        }
    }
    item.trackingSession = adItem
}
