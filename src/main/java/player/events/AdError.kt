/*
 * Player event describing an ad failure with a numeric code, an optional message, an optional
 * library ad item and an optional timed ad configuration.
 */
package player.events

import app.advertising.AdTimed
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.event.PlayerEvent

data class AdError(
    val adItem : AdItem?,
    val code   : Int,
    val message: String?,
    val adConfig : AdTimed?,
    ) : PlayerEvent()
