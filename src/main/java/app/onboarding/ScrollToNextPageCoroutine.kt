/*
 * Animates the pager one page past its current page; must run in a coroutine.
 */
package app.onboarding

import androidx.compose.foundation.pager.PagerState

class ScrollToNextPageCoroutine(
    val pagerState: PagerState,
) {
  suspend fun run() {
    pagerState.animateScrollToPage(pagerState.currentPage + 1)
  }
}
