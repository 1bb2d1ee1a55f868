package ads

import aditem.AdRenderer
import ad.InternalAdItem
import com.bitmovin.player.api.source.SourceConfig
import ads.ima.ImaSessionHolder
import scheduling.resolveAdTime
import util.equalsNullSafe

import java.util.HashSet
import java.util.concurrent.CopyOnWriteArraySet

internal class ScheduledAdItem(
    val adItem: InternalAdItem,
    val queue: AdQueue?,
) {

    var loadCount: Int = 0
    /**
     * Only the false-to-true change reaches listeners; setting the same value again does nothing.
     */
    var active = false
        set(value) {
            if (value != field) {
                field = value

                for (li in progressListeners) {
                    // Deactivation is not propagated: listeners only hear about an item becoming
                    // active.
                    if (value) {
                        val source = li.source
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
    var trackingListener: v7.d_2? = null
    var trackingSession: v7.a_2? = null
    var sourceConfig: SourceConfig? = null
    /**
     * Status listeners fire only on a real change, so re-assigning the same status posts no event.
     */
    var status: AdBreakStatus = AdBreakStatus.NOT_LOADED
        set(value) {
            if (field != value) {
                field = value

                for (l in statusListeners) {
                    l.onStatusChanged(this, value)
                }
            }
        }
    /**
     * Copy-on-write lets a listener remove itself while being notified without a
     * ConcurrentModificationException.
     */
    val statusListeners: CopyOnWriteArraySet<AdStatusListener> =
        CopyOnWriteArraySet<AdStatusListener>()
    val progressListeners: CopyOnWriteArraySet<ImaSessionHolder> =
        CopyOnWriteArraySet<ImaSessionHolder>()
    val listeners: HashSet<E7.c_2> =
        HashSet<E7.c_2>()
    val forwarder: AdEventForwarder = AdEventForwarder(this, 0)

    /**
     * Resolved once with no reference time so resolvedTime is set before any lookup.
     */
    init {
        resolvedTime = resolveAdTime(adItem, null)
    }

    /**
     * A time that cannot be resolved becomes 0.0.
     */
    fun getResolvedTime(time: Double): Double {
        return resolveTime(time) ?: 0.0
    }

    /**
     * Caches by requested time: resolveAdTime reruns only when the argument differs, null
     * included.
     */
    fun resolveTime(time: Double?): Double? {
        if (!equalsNullSafe(requestedTime, time)) {
            requestedTime = time
            resolvedTime = resolveAdTime(adItem, time)
        }

        return resolvedTime
    }

    fun addStatusListener(listener: AdStatusListener) {
        statusListeners.add(listener)
    }

    fun removeStatusListener(listener: AdStatusListener) {
        statusListeners.remove(listener)
    }
}
