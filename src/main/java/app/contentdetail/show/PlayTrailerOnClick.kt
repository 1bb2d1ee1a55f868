/*
 * Invoking it sends onAction an Action.PlayTrailer built from the held show with true.
 */
package app.contentdetail.show

import app1001.common.domain.model.Action
import app1001.common.domain.model.Show

class PlayTrailerOnClick(
  private val onAction: (Action) -> Unit,
  private val show: Show
) : () -> Unit {
  override fun invoke() {
    val action = Action.PlayTrailer(show, true)
    onAction(action)
  }
}
