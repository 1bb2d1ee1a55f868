/*
 * Source event reporting a non-null added audio track together with a time value.
 */
package player.events

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.event.SourceEvent

data class AudioAdded(val audioTrack : AudioTrack, val time : Double) : SourceEvent()
