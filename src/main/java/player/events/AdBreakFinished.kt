/*
 * Player event carrying the media file of the ad break that finished, which may be null.
 */
package player.events

import app.advertising.AdMediaFile
import com.bitmovin.player.api.event.PlayerEvent

data class AdBreakFinished(val adBreak : AdMediaFile?) : PlayerEvent()
