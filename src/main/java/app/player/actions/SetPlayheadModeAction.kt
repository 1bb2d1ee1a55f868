/*
 * Wraps a PlayheadMode to set on playback as a PlaybackUpdate. equals, hashCode and toString
 * consider only playheadMode, so two actions with the same mode compare equal.
 */
package app.player.actions

import com.bitmovin.player.core.state.playback.PlayheadMode

class SetPlayheadModeAction(playheadMode: PlayheadMode) : PlaybackUpdate() {
  public val playheadMode: PlayheadMode

  init {
    this.playheadMode = playheadMode
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SetPlayheadModeAction) return false
    if (this.playheadMode != other.playheadMode) return false
    return true
  }

  override fun hashCode(): Int = this.playheadMode.hashCode()

  override fun toString(): String = "SetPlayheadMode(playheadMode=" + this.playheadMode + ")"
}
