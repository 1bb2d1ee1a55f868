package player.events

/**
 * Both lists are star-projected, so handlers must cast elements before use.
 */
data class AudioQualitiesChanged(val oldAudioQualities : List<*>, val newAudioQualities : List<*>) : AudioEvent()
