package ads

import ad.AdBreak as AdRenderer
import ad.InternalAdItem
import com.bitmovin.player.api.source.SourceConfig
import ads.ima.ImaSessionHolder
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import scheduling.resolveAdTime
import com.bitmovin.player.api.advertising.AdSourceType as AdQueue

import java.util.HashSet
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Holds the mutable state of one scheduled ad: its cached resolved time, load and playback flags,
 * renderer and tracking handles, and status. Status changes are pushed to status listeners such as
 * the queue and ScheduledAdCollector. Switching active on notifies each progress holder's source.
 * The resolved time is recomputed only when the requested time changes.
 */
internal class ScheduledAdItem(
    val adItem: InternalAdItem,
    val queue: AdQueue?,
) {

    var loadCount: Int = 0
    var active = false
        set(value) {
            // Setting the same value has no effect, and setting false changes only the field
            // without touching any source.
            if (value != field) {
                field = value

                for (li in progressListeners) {
                    if (value) {
                        val source = li.source
                        // For each holder's source, advancing is blocked, this item is recorded in
                        // vmapJobs, and the break is resumed.
                        source.canAdvance = false
                        source.vmapJobs.add(this)
                        source.resumeBreak()
                    }
                }
            }
        }
    var completed = false
    var prefetched = false
    var resolvedTime: Double? = null
    var requestedTime: Double? = null
    var renderer: AdRenderer? = null
    var trackingListener: ad.AdBreak? = null
    var trackingSession: app.advertising.AdItem2? = null
    var sourceConfig: SourceConfig? = null
    var status: AdBreakStatus = AdBreakStatus.NOT_LOADED
        set(value) {
            // Listeners are notified only on an actual change, once per listener, and with this
            // item as the first argument.
            if (field != value) {
                field = value

                for (l in statusListeners) {
                    l.onStateChanged(this, value)
                }
            }
        }
    /**
     * Copy-on-write sets let listeners be added or removed while a notification loop runs, and
     * they ignore duplicate adds.
     */
    val statusListeners: CopyOnWriteArraySet<DeliveryListener> =
        CopyOnWriteArraySet<DeliveryListener>()
    val progressListeners: CopyOnWriteArraySet<ImaSessionHolder> =
        CopyOnWriteArraySet<ImaSessionHolder>()
    /**
     * AdEventForwarder iterates this set on every error event it receives.
     */
    val listeners: HashSet<EventListener<PlayerEvent.Error>> =
        HashSet<EventListener<PlayerEvent.Error>>()
    val forwarder: AdEventForwarder = AdEventForwarder(this, 0)

    init {
        // requestedTime is still null, so a later resolveTime(null) returns this cached value
        // without resolving again.
        resolvedTime = resolveAdTime(adItem, null)
    }

    fun getResolvedTime(time: Double): Double {
        // A time that resolves to null is reported as 0.0.
        return resolveTime(time) ?: 0.0
    }

    fun resolveTime(time: Double?): Double? {
        // Example: resolveTime(30.0) called twice resolves once, and a following resolveTime(null)
        // resolves again.
        if (requestedTime != time) {
            requestedTime = time
            resolvedTime = resolveAdTime(adItem, time)
        }

        return resolvedTime
    }

    fun addStatusListener(listener: DeliveryListener) {
        statusListeners.add(listener)
    }

    fun removeStatusListener(listener: DeliveryListener) {
        statusListeners.remove(listener)
    }
}
