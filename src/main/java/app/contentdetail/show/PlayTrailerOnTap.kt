/*
 * Each call builds Action.PlayTrailer(show, true) and hands it to onAction, doing nothing else.
 */
package app.contentdetail.show

import app1001.common.domain.model.Action
import app1001.common.domain.model.Show

class PlayTrailerOnTap(
  private val onAction: (Action) -> Unit,
  private val show: Show
) : () -> Unit {
  override fun invoke() {
    val action = Action.PlayTrailer(show, true)
    onAction(action)
  }
}
