/*
 * Player event holding a non-null timed ad configuration, an optional media file and a download
 * time.
 */
package player.events

import app.advertising.AdMediaFile
import app.advertising.AdTimed
import com.bitmovin.player.api.event.PlayerEvent

data class AdManifestLoaded(val adConfig: AdTimed, val adBreak : AdMediaFile?, val downloadTime : Long) : PlayerEvent()
