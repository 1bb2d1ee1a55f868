/*
 * Writes TimelineReferencePoint as the plain strings start or end and reads them back.
 */
package player.serializers

import com.bitmovin.player.api.source.TimelineReferencePoint
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object TimelineReferencePointSerializer : KSerializer<TimelineReferencePoint> {

  /**
   * The getter builds a fresh string descriptor on every access.
   */
  override val descriptor: SerialDescriptor
    get() = PrimitiveSerialDescriptor("TimelineReferencePoint", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: TimelineReferencePoint) {
    encoder.encodeString(
      when (value) {
        // The when is an expression with no else, so it must stay exhaustive, and a new
        // TimelineReferencePoint value stops compilation until it is handled here.
        TimelineReferencePoint.Start -> "start"
        TimelineReferencePoint.End -> "end"
      }
    )
  }

  /**
   * Matching is exact and case-sensitive; any other string, for example END, decodes to Start
   * instead of failing.
   */
  override fun deserialize(decoder: Decoder): TimelineReferencePoint = when (decoder.decodeString()) {
    "start" -> TimelineReferencePoint.Start
    "end" -> TimelineReferencePoint.End
    else -> TimelineReferencePoint.Start
  }
}
