// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.event.data

import com.bitmovin.player.api.source.Source

/** A time in a source, as a seek reports it. */
data class SeekPosition(val source: Source, val time: Double)

/** A time in one period of a source. */
data class PeriodPosition(val periodId: String, val time: Double)

/** What the impression call answered. */
data class ImpressionData(val isSuccess: Boolean, val message: String? = null)

/** What the licence check answered. */
data class LicenseData(val isValid: Boolean, val message: String? = null)

/** State handed to a cast receiver when casting starts. */
data class CastPayload(
    val currentTime: Double,
    val timestamp: Long,
    val type: String? = null,
    val deviceName: String? = null,
)
