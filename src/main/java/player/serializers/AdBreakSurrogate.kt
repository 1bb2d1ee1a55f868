/*
 * Serializable AdBreak implementation with value equality over all four properties; equals and
 * hashCode follow matching rules, so equal instances also hash equally in maps and sets.
 */
package player.serializers

import app.advertising.AdMediaFile
import ad.AdBreak
import kotlinx.serialization.Serializable

@Serializable
internal class AdBreakSurrogate(
  override val id: String,
  override val scheduleTime: Double,
  override val ads: List<AdMediaFile>,
  override val replaceContentDuration: Double?
) : AdBreak {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is AdBreakSurrogate) return false

    if (id != other.id) return false
    // compareTo instead of == makes NaN equal to NaN and 0.0 differ from -0.0, which matches how
    // Double.hashCode below treats them.
    if (scheduleTime.compareTo(other.scheduleTime) != 0) return false
    if (ads != other.ads) return false
    if (replaceContentDuration != other.replaceContentDuration) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + scheduleTime.hashCode()
    result = 31 * result + ads.hashCode()
    result = 31 * result + replaceContentDuration.hashCode()
    return result
  }

  override fun toString(): String {
    return "AdBreakSurrogate(id=$id, scheduleTime=$scheduleTime, ads=$ads, replaceContentDuration=$replaceContentDuration)"
  }

}
