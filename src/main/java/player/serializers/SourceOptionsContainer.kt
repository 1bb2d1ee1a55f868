/*
 * Holds three optional source start settings. The hand-written equals and hashCode compare all
 * three fields, so two containers with the same values are equal and hash alike.
 */
package player.serializers

import com.bitmovin.player.api.source.TimelineReferencePoint
import kotlinx.serialization.Serializable

@Serializable
class SourceOptionsContainer {
  var persistentPoster: Boolean? = null
  var startOffset: Double? = null
  var startOffsetTimelineReference: TimelineReferencePoint? = null

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SourceOptionsContainer) return false

    if (persistentPoster != other.persistentPoster) return false
    if (startOffset != other.startOffset) return false
    // The timeline reference is compared by identity, not by equals.
    if (startOffsetTimelineReference !== other.startOffsetTimelineReference) return false

    return true
  }

  override fun hashCode(): Int {
    // Each null adds 0, and each step multiplies by 31. For example, persistentPoster = true with
    // the rest null gives 1231 × 31 × 31 = 1182991.
    var result = persistentPoster?.hashCode() ?: 0
    result = 31 * result + (startOffset?.hashCode() ?: 0)
    result = 31 * result + (startOffsetTimelineReference?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SourceOptionsContainer(persistentPoster=$persistentPoster, startOffset=$startOffset, startOffsetTimelineReference=$startOffsetTimelineReference)"
  }
}
