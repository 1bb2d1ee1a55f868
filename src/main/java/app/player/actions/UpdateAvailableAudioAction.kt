/*
 * Reports the audio tracks available for one period of one source as a NamedAction whose name is
 * the source id. Equality and hashing cover sourceId, periodId and tracks, so two actions are
 * equal only when their track maps are equal as well. The hash combines the three fields with the
 * usual multiplier of 31.
 */
package app.player.actions

import app.player.tracks.CombinedPeriodId

class UpdateAvailableAudioAction(sourceId: String, periodId: CombinedPeriodId, tracks: Map<*, *>) :
  NamedAction() {
  public val periodId: CombinedPeriodId
  public val sourceId: String
  public val tracks: Map<*, *>

  init {
    this.sourceId = sourceId
    this.periodId = periodId
    this.tracks = tracks
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UpdateAvailableAudioAction) return false
    if (this.sourceId != other.sourceId) return false
    if (this.periodId != other.periodId) return false
    if (this.tracks != other.tracks) return false
    return true
  }

  override fun getName(): String = this.sourceId

  override fun hashCode(): Int = (this.sourceId.hashCode() * 31 + this.periodId.hashCode()) * 31 + this.tracks.hashCode()

  override fun toString(): String =
    "UpdateAvailableAudio(sourceId=" + this.sourceId + ", periodId=" + this.periodId + ", tracks=" + this.tracks + ")"
}
