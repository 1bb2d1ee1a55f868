// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.event

import com.bitmovin.player.api.source.Source

/** Events of one source. */
open class SourceEvent : Event {
    override val timestamp: Long = System.currentTimeMillis()

    class Unloaded(val source: Source) : SourceEvent()
    class Error(val code: com.bitmovin.player.api.deficiency.SourceErrorCode, val message: String, val data: Any? = null) : SourceEvent()
    class DurationChanged(val from: Double, val to: Double) : SourceEvent()
}
