package app.contentdetail.show

import app1001.common.domain.model.ContentDetailsTabType
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

/**
 * If tab is not in tabs, indexOf gives -1 and no scroll is made.
 */
@ExperimentalPagerApi
suspend fun scrollToTab(
  pagerState: PagerState,
  tabs: List<ContentDetailsTabType>,
  tab: ContentDetailsTabType
) {
  val page = tabs.indexOf(tab)
  if (page >= 0) pagerState.animateScrollToPage(page)
}
