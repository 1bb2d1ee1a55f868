/*
 * On a page that is not the last, starts an animated scroll to the next page and navigates to
 * route without waiting for the scroll; on the last page, only calls onLastPage.
 */
package app.onboarding

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PagerNextAction(
    val isLastPage: Boolean,
    val scope: CoroutineScope,
    val onNavigate: (String) -> Unit,
    val route: String,
    val onLastPage: () -> Unit,
    val pagerState: PagerState,
) : () -> Unit {

  override fun invoke() {
    if (!isLastPage) {
      scope.launch {
        ScrollToNextPageCoroutine(pagerState).run()
      }
      onNavigate(route)
    } else {
      onLastPage()
    }
  }
}
