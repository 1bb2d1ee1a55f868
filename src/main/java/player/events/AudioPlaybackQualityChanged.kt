package player.events

import player.quality.AudioQuality

/**
 * Old and new audio qualities are both nullable, mirroring the video quality event.
 */
data class AudioPlaybackQualityChanged(
    val oldAudioQuality : AudioQuality?,
    val newAudioQuality : AudioQuality?,
) : PlayerEvent3()
