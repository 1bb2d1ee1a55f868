package player.events

import player.quality.AudioQuality

/**
 * Carries one non-null quality value per event.
 */
data class AudioQualityAdded(val audioQuality : AudioQuality) : AudioEvent()
