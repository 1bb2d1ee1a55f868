package player.events

import player.quality.AudioQuality

/**
 * Old and new qualities may be null, as in the playback quality event.
 */
data class AudioDownloadQualityChanged(
    val oldAudioQuality : AudioQuality?,
    val newAudioQuality : AudioQuality?,
) : AudioEvent()
