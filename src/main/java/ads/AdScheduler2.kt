/*
 * Turns the ad items in the player configuration into internal ad items at construction and
 * schedules them. Items with no source, an UNKNOWN source or mixed source types are rejected with
 * an API error. The ad components are built lazily by getAdComponents on first need, then cached,
 * and building them adds their bindings to the observer list. The observer list starts with the
 * IMA loader provider when one is given. Ad break start and finish events are subscribed in init
 * and removed in dispose, which also clears the components, observers and view group callback.
 */
package ads

import ad.Bitmovin
import ad.Ima
import ad.InternalAdItem
import ad.Progressive
import ad.tracking.EventHub
import ads.ima.ImaAdLoaderProvider
import ads.tracking.BitmovinAdTracker
import app.cast.playback.reportApiError
import app.di2.Binding
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSource
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import common.Disposable
import eventbus.EventEmitter

class AdScheduler2(val eventEmitter: EventEmitter, playerConfig: PlayerConfig, val adViewGroupHolder: AdViewGroupHolder, val adEventConsumer: EventHub, val bitmovinAdTracker: BitmovinAdTracker, val advertisingComponentFactory: Binding, imaAdLoaderProvider: ImaAdLoaderProvider?) : Disposable {

    /**
     * Null until getAdComponents first runs, and null again after dispose.
     */
    private var components: AdComponents? = null

    /**
     * Replaced by a new list on each add rather than changed in place.
     */
    var observers: List<AdsBindingsFactory> = emptyList()

    init {
        observers = if (imaAdLoaderProvider != null) listOf(imaAdLoaderProvider) else emptyList()

        // Cleared in dispose, so the holder stops calling into this scheduler once it is released.
        adViewGroupHolder.viewGroupOwner = ::notifyObservers

        if (imaAdLoaderProvider != null) {
            val adViewGroup = adViewGroupHolder.viewGroup2
            imaAdLoaderProvider.setContainer(adViewGroup)
        }
        // Subscribed by function reference; dispose removes them with the same references.
        eventEmitter.subscribe(PlayerEvent.AdBreakStarted::class, ::onAdBreakStarted)
        eventEmitter.subscribe(PlayerEvent.AdBreakFinished::class, ::onAdBreakFinished)

        val adScheduleList = ArrayList<InternalAdItem>()
        // Each configured item yields at most one internal item, and accepted items keep their
        // configured order.
        playerConfig.e.a.forEach { adItem: AdItem ->
            val adSources = adItem.a
            val internalAdItem: InternalAdItem? = if (adSources.isNotEmpty()) {
                // convert the public ad sources to internal ones
                val sources = adSources.map { adSource: AdSource ->
                    val adSourceInternal =
                            when (adSource.a) {
                                AdSourceType.BITMOVIN -> Bitmovin(adSource.b, adSource.c, adSource.d)
                                // Only IMA sources also carry the item's ad break value.
                                AdSourceType.IMA -> Ima(adSource.b, adSource.c, adSource.d, adBreak = adItem.e)
                                AdSourceType.PROGRESSIVE -> Progressive(adSource.b)
                                // Mapping to null lets the check below reject the whole item.
                                AdSourceType.UNKNOWN -> null
                            }
                    adSourceInternal
                }

                // A single UNKNOWN source rejects the item even when its other sources are valid.
                if (sources.any { it == null }) {
                    eventEmitter.reportApiError("Cannot schedule Ads of source type UNKNOWN")
                    null
                } else {
                    // verify all Ads have same type
                    val nonNullSources = sources.filterNotNull()
                    // Compares exact runtime classes against the first source; for example,
                    // sources Ima, Ima, Progressive give true, and the item is dropped.
                    val mismatchedAdTypes = nonNullSources.isNotEmpty() && nonNullSources.any {
                        // everything has to match with the first item
                        it.javaClass != nonNullSources.first().javaClass
                    }
                    if (mismatchedAdTypes) {
                        eventEmitter.reportApiError("Scheduling an ad with different source types is not supported.")
                        null
                    } else {
                        InternalAdItem(nonNullSources, adItem.b, adItem.c, adItem.d)
                    }
                }

            } else {
                eventEmitter.reportApiError("Cannot schedule Ads with no ad source")
                null
            }

            if (internalAdItem != null) {
                adScheduleList.add(internalAdItem)
            }
        }
        // Components are built here only when at least one item survives.
        if (adScheduleList.isNotEmpty()) {
            val adComponents = getAdComponents()
            adScheduleList
                .mapNotNull { adComponents.scheduledAdItemFactory.create(it) }
                .forEach { adComponents.scheduler.scheduleAd(it) }
        }
    }

    fun getAdComponents(): AdComponents {
        // The first call builds and registers the components; later calls return the cached ones
        // until dispose.
        val adComponents = components ?: run {
            val advertisingComponentFactory = advertisingComponentFactory
            val adComponents = advertisingComponentFactory.create()
            components = adComponents
            addObserver(adComponents.bindings)
            (adComponents.state as? AdsBindingsFactory)?.let(::addObserver)
            (adComponents.loader as? AdsBindingsFactory)?.let(::addObserver)
            adComponents.scheduler?.let(::addObserver)
            // Posted once per component creation, not on cached calls.
            eventEmitter.post(E7.O_2("Initialize ad playback components"))
            adComponents
        }
        return adComponents
    }

    fun addObserver(observer: AdsBindingsFactory) {
        // Duplicates are not checked, so adding the same observer twice lists it twice.
        observers = observers.plus(observer)
    }

    /**
     * The tracker, subscriptions, view group callback and observers are released even when no
     * components were ever created; the components are disposed only if they exist.
     */
    override fun dispose() {
        bitmovinAdTracker.dispose()

        val adComponents = components
        // Cleared before disposing, so a later getAdComponents builds new components instead of
        // returning disposed ones.
        components = null
        adViewGroupHolder.viewGroupOwner = null
        eventEmitter.removeAllSubscriptions(::onAdBreakStarted)
        eventEmitter.removeAllSubscriptions(::onAdBreakFinished)
        eventEmitter.removeStickyAction(DateRangeMetadataSurrogate)
        adComponents?.dispose()
        observers = emptyList()
    }

    companion object {

        @JvmStatic
        fun registerListener(scheduler: AdScheduler2) {
            val components = scheduler.components
            // Without created components, no sticky event is added.
            if (components == null) return
            val fact = Phase
            scheduler.eventEmitter.addStickyEvent(fact)
        }
    }
}
