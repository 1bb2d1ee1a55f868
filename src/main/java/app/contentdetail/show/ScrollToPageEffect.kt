/*
 * Animates the given pager to the given page, suspending until the scroll animation finishes.
 */
package app.contentdetail.show

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
internal suspend fun ScrollToPageEffect(
    pagerState: PagerState,
    page: Int,
) {
    pagerState.animateScrollToPage(page)
}
