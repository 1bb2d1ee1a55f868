package ads.ima

import coroutine.DispatchingScope
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsManager
import kotlinx.coroutines.flow.MutableSharedFlow

internal class ImaAdsManagerBinding(mainScope: DispatchingScope) {
    var adsManager: AdsManager? = null
    /**
     * No replay or buffer, so emits suspend until subscribers take them and events with no
     * collector are lost.
     */
    val adEventChannel = MutableSharedFlow<AdEvent>()
    val adErrorChannel = MutableSharedFlow<AdErrorEvent>()

    /**
     * The listeners are held as fields so the same instances can be removed in detach.
     */
    private val adEventListener = AdEvent.AdEventListener { }
    private val adErrorListener = AdErrorEvent.AdErrorListener { }

    /**
     * Attach a new [adsManager] and cleans up listeners and set them again
     */
    fun attach(adsManager: AdsManager) {
        // Detaching first keeps a binding on at most one manager and stops the old one from
        // reaching these listeners.
        detach()
        this.adsManager = adsManager
        adsManager.addAdEventListener(adEventListener)
        adsManager.addAdErrorListener(adErrorListener)
    }

    /**
     * Detaches old [adsManager] if possible. Removes all listeners for events and errors.
     */
    fun detach() {
        // Does nothing when no manager is attached, so it may be called repeatedly.
        adsManager?.removeAdEventListener(adEventListener)
        adsManager?.removeAdErrorListener(adErrorListener)
        adsManager = null
    }
}
