/*
 * Carries the subtitle tracks declared for one period of one source as a NamedAction named by its
 * source id. Equality, hash and text form cover sourceId, periodId and tracks, in that order.
 */
package app.player.actions

import app.player.tracks.CombinedPeriodId
import java.util.ArrayList

class UpdateManifestSubtitleTracksAction(sourceId: String, periodId: CombinedPeriodId, tracks: ArrayList<*>) :
  NamedAction() {
  public val periodId: CombinedPeriodId
  public val sourceId: String
  /**
   * Because the list is held as given, its equality is compared element by element in order, so
   * the same tracks in a different order make unequal actions.
   */
  public val tracks: ArrayList<*>

  init {
    this.sourceId = sourceId
    this.periodId = periodId
    this.tracks = tracks
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UpdateManifestSubtitleTracksAction) return false
    if (this.sourceId != other.sourceId) return false
    if (this.periodId != other.periodId) return false
    if (this.tracks != other.tracks) return false
    return true
  }

  override fun getName(): String = this.sourceId

  override fun hashCode(): Int = (this.sourceId.hashCode() * 31 + this.periodId.hashCode()) * 31 + this.tracks.hashCode()

  override fun toString(): String =
    "UpdateManifestSubtitleTracks(sourceId=" + this.sourceId + ", periodId=" + this.periodId +
      ", tracks=" + this.tracks + ")"
}
