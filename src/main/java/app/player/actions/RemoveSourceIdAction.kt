/*
 * Carries the id of a source to remove as a PlaybackUpdate. Equality, hash and text form depend
 * only on sourceId, so two removals of the same id are equal.
 */
package app.player.actions

class RemoveSourceIdAction(sourceId: String) : PlaybackUpdate() {
  public val sourceId: String

  init {
    this.sourceId = sourceId
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is RemoveSourceIdAction) return false
    if (this.sourceId != other.sourceId) return false
    return true
  }

  override fun hashCode(): Int = this.sourceId.hashCode()

  override fun toString(): String = "RemoveSourceId(sourceId=" + this.sourceId + ")"
}
