// Stand-in for com.npaw.analytics.video.VideoAdapter (NPAW/Youbora SDK), which Maven does not
// serve. It joins a player adapter and an ad adapter to one view and keeps, in order, the events
// they fire; there is no NPAW backend to send them to.
package com.npaw.analytics.video

import com.npaw.NpawPlugin
import com.npaw.analytics.video.ads.AdAdapter
import com.npaw.analytics.video.player.PlayerAdapter
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean

class VideoAdapter internal constructor(
    val plugin: NpawPlugin,
    val options: VideoOptions,
) {
    /** One fired event: which adapter, its name and its parameters. */
    data class Event(val fromAd: Boolean, val name: String, val params: Map<String, String>)

    val events: MutableList<Event> = Collections.synchronizedList(mutableListOf())
    val sendStopOnPostRoll = AtomicBoolean(false)
    val analyticsOptions get() = plugin.getAnalyticsOptions()

    var playerAdapter: PlayerAdapter<*>? = null
        private set
    var adAdapter: AdAdapter<*>? = null
        private set

    fun setPlayerAdapter(adapter: PlayerAdapter<*>?) {
        val previous = playerAdapter
        previous?.dispose()
        playerAdapter = adapter
        adapter?.videoAdapter = this
    }

    fun setAdAdapter(adapter: AdAdapter<*>?) {
        val previous = adAdapter
        previous?.dispose()
        adAdapter = adapter
        adapter?.videoAdapter = this
    }

    internal fun record(from: BaseAdapter<*>, name: String, params: Map<String, String>) {
        events += Event(from is AdAdapter<*>, name, params)
    }

    /** Unregisters both adapters; no further events are recorded. */
    fun destroy() {
        setAdAdapter(null)
        setPlayerAdapter(null)
    }
}
