/*
 * Serializable form of date range metadata plus a fixed type tag; equals and hashCode cover every
 * property including the tag, with null-safe hashing for the optional ones.
 */
package player.serializers

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
internal class DateRangeMetadataSurrogate(
  val id: String,
  val classLabel: String?,
  val startDate: Double,
  val duration: Double?,
  val plannedDuration: Double?,
  val endOnNext: Boolean,
  val clientAttributes: Map<String, String>
) {
  @Required
  val type = "DATERANGE"

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is player.serializers.DateRangeMetadataSurrogate) return false

    if (id != other.id) return false
    if (classLabel != other.classLabel) return false
    // compareTo treats NaN as equal to NaN and 0.0 as unequal to -0.0, matching Double.hashCode
    // used below.
    if (startDate.compareTo(other.startDate) != 0) return false
    if (duration != other.duration) return false
    if (plannedDuration != other.plannedDuration) return false
    if (endOnNext != other.endOnNext) return false
    if (clientAttributes != other.clientAttributes) return false
    if (type != other.type) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    // Null optional fields hash to 0, so absent values still combine deterministically.
    result = 31 * result + (classLabel?.hashCode() ?: 0)
    result = 31 * result + startDate.hashCode()
    result = 31 * result + (duration?.hashCode() ?: 0)
    result = 31 * result + (plannedDuration?.hashCode() ?: 0)
    result = 31 * result + endOnNext.hashCode()
    result = 31 * result + clientAttributes.hashCode()
    result = 31 * result + type.hashCode()
    return result
  }

  override fun toString(): String {
    return "DateRangeMetadataSurrogate(id=$id, classLabel=$classLabel, startDate=$startDate, duration=$duration, plannedDuration=$plannedDuration, endOnNext=$endOnNext, clientAttributes=$clientAttributes, type=$type)"
  }

}
