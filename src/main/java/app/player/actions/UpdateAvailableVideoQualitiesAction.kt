/*
 * Reports the video qualities available for one period of one source as a NamedAction named by its
 * source id. All three fields take part in equality, so a changed qualities list yields an action
 * that differs from the previous one.
 */
package app.player.actions

import app.player.tracks.CombinedPeriodId
import java.util.ArrayList

class UpdateAvailableVideoQualitiesAction(sourceId: String, periodId: CombinedPeriodId, qualities: ArrayList<*>) :
  NamedAction() {
  public val periodId: CombinedPeriodId
  public val qualities: ArrayList<*>
  public val sourceId: String

  init {
    this.sourceId = sourceId
    this.periodId = periodId
    this.qualities = qualities
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UpdateAvailableVideoQualitiesAction) return false
    if (this.sourceId != other.sourceId) return false
    if (this.periodId != other.periodId) return false
    if (this.qualities != other.qualities) return false
    return true
  }

  override fun getName(): String = this.sourceId

  /**
   * The hash is computed as (h(sourceId)*31 + h(periodId))*31 + h(qualities) in Int arithmetic,
   * which wraps on overflow. It covers the same three fields that equals compares.
   */
  override fun hashCode(): Int = (this.sourceId.hashCode() * 31 + this.periodId.hashCode()) * 31 + this.qualities.hashCode()

  override fun toString(): String =
    "UpdateAvailableVideoQualities(sourceId=" + this.sourceId + ", periodId=" + this.periodId +
      ", qualities=" + this.qualities + ")"
}
