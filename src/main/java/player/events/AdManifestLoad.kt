/*
 * Player event pairing a non-null timed ad configuration with an optional media file.
 */
package player.events

import app.advertising.AdMediaFile
import app.advertising.AdTimed
import com.bitmovin.player.api.event.PlayerEvent

data class AdManifestLoad(val adConfig : AdTimed, val adBreak : AdMediaFile?) : PlayerEvent()
