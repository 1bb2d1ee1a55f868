/*
 * Carries the audio track and audio quality chosen for one period of one source, plus whether that
 * quality was picked automatically, as a NamedAction named by the source id. Both track and
 * quality may be null. All five fields take part in equality and hashing.
 */
package app.player.actions

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import app.player.tracks.CombinedPeriodId
import com.bitmovin.player.api.media.audio.AudioTrack

class UpdateSelectedAudioAction(
  sourceId: String,
  periodId: CombinedPeriodId,
  track: AudioTrack?,
  quality: AudioQuality?,
  isQualityAutoSelected: Boolean
) : NamedAction() {
  /**
   * This flag is part of equality, so the same track and quality chosen once automatically and
   * once by hand produce unequal actions.
   */
  public val isQualityAutoSelected: Boolean
  public val periodId: CombinedPeriodId
  public val quality: AudioQuality?
  public val sourceId: String
  public val track: AudioTrack?

  init {
    this.sourceId = sourceId
    this.periodId = periodId
    this.track = track
    this.quality = quality
    this.isQualityAutoSelected = isQualityAutoSelected
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is UpdateSelectedAudioAction) return false
    if (this.sourceId != other.sourceId) return false
    if (this.periodId != other.periodId) return false
    if (this.track != other.track) return false
    if (this.quality != other.quality) return false
    if (this.isQualityAutoSelected != other.isQualityAutoSelected) return false
    return true
  }

  override fun getName(): String = this.sourceId

  override fun hashCode(): Int {
    var result: Int = this.sourceId.hashCode()
    result = result * 31 + this.periodId.hashCode()
    // Null track and quality each contribute 0, following the usual convention for nullable fields
    // in a hash.
    result = result * 31 + (if (this.track == null) 0 else this.track.hashCode())
    result = result * 31 + (if (this.quality == null) 0 else this.quality.hashCode())
    // Boolean.hashCode gives 1231 for true and 1237 for false, so the flag still changes the final
    // hash after the other fields are mixed in.
    result = result * 31 + java.lang.Boolean.hashCode(this.isQualityAutoSelected)
    return result
  }

  override fun toString(): String =
    "UpdateSelectedAudio(sourceId=" + this.sourceId + ", periodId=" + this.periodId + ", track=" + this.track +
      ", quality=" + this.quality + ", isQualityAutoSelected=" + this.isQualityAutoSelected + ")"
}
