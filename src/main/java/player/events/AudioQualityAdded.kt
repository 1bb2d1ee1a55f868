package player.events

import com.bitmovin.player.api.media.audio.quality.AudioQuality

/**
 * Carries one non-null quality value per event.
 */
data class AudioQualityAdded(val audioQuality : AudioQuality) : AudioEvent()
