/*
 * Player event carrying an added media source and the index it has.
 */
package player.events

import com.bitmovin.player.api.source.Source as MediaSource
import com.bitmovin.player.api.event.PlayerEvent

data class SourceAdded(val source : MediaSource, val index : Int) : PlayerEvent()
