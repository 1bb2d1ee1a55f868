/*
 * Player event describing a started ad: its source type, click-through URL, queue index, duration,
 * time offset, position, skip offset and AdItem2. The nullable fields may be absent, while the
 * numeric fields always hold a value.
 */
package player.events

import app.advertising.AdItem2
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent

data class AdStarted(
    val clientType       : AdSourceType?,
    val clickThroughUrl  : String?,
    val indexInQueue     : Int,
    val duration         : Double,
    val timeOffset       : Double,
    val position         : String?,
    val skipOffset       : Double,
    val ad               : AdItem2?,
) : PlayerEvent()
