/*
 * Source event reporting a switch from one audio track to another, where either side may be null.
 */
package player.events

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.event.SourceEvent

data class AudioChanged(val oldAudioTrack : AudioTrack?, val newAudioTrack : AudioTrack?) : SourceEvent()
