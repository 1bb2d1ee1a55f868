/*
 * Carries the id of the source to make active as a PlaybackUpdate. Two instances with the same
 * sourceId are equal and share a hash.
 */
package app.player.actions

class SetActiveSourceIdAction(sourceId: String) : PlaybackUpdate() {
  public val sourceId: String

  init {
    this.sourceId = sourceId
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SetActiveSourceIdAction) return false
    if (this.sourceId != other.sourceId) return false
    return true
  }

  override fun hashCode(): Int = this.sourceId.hashCode()

  override fun toString(): String = "SetActiveSourceId(sourceId=" + this.sourceId + ")"
}
