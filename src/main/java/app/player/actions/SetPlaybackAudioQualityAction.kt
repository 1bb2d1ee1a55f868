/*
 * Wraps an AudioQuality to apply to playback as a PlaybackUpdate. Equality and hashing use only
 * quality, so two actions carrying equal qualities compare equal and hash alike.
 */
package app.player.actions

import com.bitmovin.player.api.media.audio.quality.AudioQuality

class SetPlaybackAudioQualityAction(quality: AudioQuality) : PlaybackUpdate() {
  public val quality: AudioQuality

  init {
    this.quality = quality
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SetPlaybackAudioQualityAction) return false
    if (this.quality != other.quality) return false
    return true
  }

  override fun hashCode(): Int = this.quality.hashCode()

  override fun toString(): String = "SetPlaybackAudioQuality(quality=" + this.quality + ")"
}
