/*
 * Player event, not a source event, reporting the old and new audio playback quality, both
 * nullable.
 */
package player.events

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.event.PlayerEvent

data class AudioPlaybackQualityChanged(
    val oldAudioQuality : AudioQuality?,
    val newAudioQuality : AudioQuality?,
) : PlayerEvent()
