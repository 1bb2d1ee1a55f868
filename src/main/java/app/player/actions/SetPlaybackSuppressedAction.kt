/*
 * Records why playback is suppressed and, through getEffects, asks for a paused playback update to
 * accompany it.
 */
package app.player.actions

import player.PlaybackState
import player.PlaybackSuppressionReason as SuppressionReason

class SetPlaybackSuppressedAction(reason: SuppressionReason) : PlaybackUpdate() {
  /**
   * A new list is built for each instance, and it always holds a single UpdatePlayback to Paused.
   * It takes part in equals and hashCode, but since it is the same for every instance, equality in
   * practice depends on reason.
   */
  public val companionActions: List<PlayerAction?> = listOf(UpdatePlayback(PlaybackState.Paused))
  public val reason: SuppressionReason

  override fun getEffects(): List<PlayerAction?> {
    return this.companionActions
  }

  init {
    this.reason = reason
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SetPlaybackSuppressedAction) return false
    if (this.reason != other.reason) return false
    if (this.companionActions != other.companionActions) return false
    return true
  }

  override fun hashCode(): Int = this.reason.hashCode() * 31 + this.companionActions.hashCode()

  override fun toString(): String =
    "SetPlaybackSuppressed(reason=" + this.reason + ", companionActions=" + this.companionActions + ")"
}
