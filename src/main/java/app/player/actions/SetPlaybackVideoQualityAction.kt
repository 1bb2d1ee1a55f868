/*
 * Wraps a VideoQuality to apply to playback as a PlaybackUpdate. Equality, hash and text form
 * consider quality alone, so actions carrying equal qualities are interchangeable.
 */
package app.player.actions

import com.bitmovin.player.api.media.video.quality.VideoQuality

class SetPlaybackVideoQualityAction(quality: VideoQuality) : PlaybackUpdate() {
  public val quality: VideoQuality

  init {
    this.quality = quality
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SetPlaybackVideoQualityAction) return false
    if (this.quality != other.quality) return false
    return true
  }

  override fun hashCode(): Int = this.quality.hashCode()

  override fun toString(): String = "SetPlaybackVideoQuality(quality=" + this.quality + ")"
}
