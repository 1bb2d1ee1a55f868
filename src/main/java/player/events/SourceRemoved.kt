/*
 * Player event carrying a removed media source and the index it had.
 */
package player.events

import com.bitmovin.player.api.source.Source as MediaSource
import com.bitmovin.player.api.event.PlayerEvent

data class SourceRemoved(val source : MediaSource, val index : Int) : PlayerEvent()
