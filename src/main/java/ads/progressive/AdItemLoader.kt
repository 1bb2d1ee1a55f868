/*
 * Loads a scheduled ad item synchronously. load moves the item through LOADING to LOADED in one
 * call, attaching a DefaultAdRenderer and a b_2 listener along the way. The waterfall error
 * handler given to setListener is kept in listener.
 */
package ads.progressive

import ads.AdItemSource
import ads.DefaultAdRenderer
import ads.ScheduledAdItem
import ads.WaterfallErrorHandler
import com.npaw.bitmovin.b_2

class AdItemLoader : AdItemSource {
    var listener: WaterfallErrorHandler? = null

    @Synchronized
    override fun load(scheduledAdItem: ScheduledAdItem) {
        scheduledAdItem.status = ads.AdBreakStatus.LOADING
        // The renderer gets the ad item's replaceContentDuration, which may be null.
        scheduledAdItem.renderer = DefaultAdRenderer(scheduledAdItem.adItem.replaceContentDuration)

        val trackingListener = b_2(3, this, scheduledAdItem)
        // The listener is added to the item's own list, so ProgressiveAdPlayer.destroyCurrentItem
        // removes it when it clears that list.
        scheduledAdItem.listeners.add(trackingListener)
        scheduledAdItem.status = ads.AdBreakStatus.LOADED

    }

    override fun setListener(errorHandler: WaterfallErrorHandler) {
        listener = errorHandler
    }

    override fun cancel() {
    }

    override fun release() {
    }

}
