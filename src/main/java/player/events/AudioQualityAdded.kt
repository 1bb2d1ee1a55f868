/*
 * Source event reporting one added audio quality, which is never null.
 */
package player.events

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.event.SourceEvent

data class AudioQualityAdded(val audioQuality : AudioQuality) : SourceEvent()
