// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.metadata

/** One timed metadata item (ID3 frame, EMSG, SCTE marker, date range); [type] names its kind. */
interface TimedMetadata {
    val type: String
}

/** Metadata items that start at [startTime] (seconds). */
class Metadata(val entries: List<TimedMetadata>, val startTime: Double) {
    /** Number of items. */
    fun length(): Int = entries.size

    /** The item at [index]. */
    operator fun get(index: Int): TimedMetadata = entries[index]

    override fun equals(other: Any?): Boolean =
        other is Metadata && other.entries == entries && other.startTime == startTime

    override fun hashCode(): Int = entries.hashCode() * 31 + startTime.hashCode()

    override fun toString(): String = "Metadata(entries=$entries, startTime=$startTime)"
}
