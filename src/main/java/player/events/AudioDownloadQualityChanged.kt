/*
 * Source event reporting the old and new audio download quality, both nullable, unlike the
 * playback-quality event.
 */
package player.events

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.event.SourceEvent

data class AudioDownloadQualityChanged(
    val oldAudioQuality : AudioQuality?,
    val newAudioQuality : AudioQuality?,
) : SourceEvent()
