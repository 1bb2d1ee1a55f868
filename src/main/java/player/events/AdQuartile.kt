/*
 * Player event wrapping the library's AdQuartile, which is imported under an alias because this
 * class has the same name.
 */
package player.events

import com.bitmovin.player.api.advertising.AdQuartile as Quartile
import com.bitmovin.player.api.event.PlayerEvent

data class AdQuartile(val quartile : Quartile) : PlayerEvent()
