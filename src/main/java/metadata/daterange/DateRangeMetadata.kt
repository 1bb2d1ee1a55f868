/*
 * Timed metadata for one date range: id, optional class, start, durations, end-on-next flag and
 * client attributes, always typed DATERANGE.
 */
package metadata.daterange

import com.bitmovin.player.api.metadata.TimedMetadata

internal data class DateRangeMetadata(
    val id: String,
    val classLabel: String?,
    val startDate: Double,
    val duration: Double?,
    val plannedDuration: Double?,
    val endOnNext: Boolean,
    val clientAttributes: Map<String, String>
) : TimedMetadata {
    override val type = "DATERANGE"
}
