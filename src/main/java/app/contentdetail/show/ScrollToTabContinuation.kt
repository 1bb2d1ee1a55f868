package app.contentdetail.show

import app1001.common.domain.model.ContentDetailsTabType
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

/**
 * If tab is not in tabs, indexOf gives -1, which is passed on as the page.
 */
@ExperimentalPagerApi
suspend fun scrollToTab(
  pagerState: PagerState,
  tabs: List<ContentDetailsTabType>,
  tab: ContentDetailsTabType
) = pagerState.animateScrollToPage(tabs.indexOf(tab))
