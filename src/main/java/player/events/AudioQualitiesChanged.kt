/*
 * Source event carrying the old and new audio quality lists, whose element types are not checked.
 */
package player.events

import com.bitmovin.player.api.event.SourceEvent

data class AudioQualitiesChanged(val oldAudioQualities : List<*>, val newAudioQualities : List<*>) : SourceEvent()
