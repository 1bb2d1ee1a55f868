/*
 * Wraps a TabPager call in a LazyItemScope composable lambda, forwarding all twelve arguments
 * unchanged and in order.
 */
package app.contentdetail.show

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app1001.common.domain.model.Action
import app1001.common.domain.model.ContentDetailsTabType
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

/**
 * It is not composable itself, so it can run outside composition; the returned lambda keeps this
 * call's arguments and draws TabPager when the item composes.
 */
@ExperimentalPagerApi
fun TabItemContent(
  pagerState: PagerState,
  tab: ContentDetailsTabType,
  show: Show,
  trailer: Trailer,
  items: List<Any>,
  isExpanded: Boolean,
  isSelected: Boolean,
  tabsList: List<ContentDetailsTabType>,
  isFocused: Boolean,
  onAction: (Action) -> Unit,
  tabFlags: Int,
  onShowAction: (Action) -> Unit
): @Composable LazyItemScope.() -> Unit = {
  TabPager(
    pagerState,
    tab,
    show,
    trailer,
    items,
    isExpanded,
    isSelected,
    tabsList,
    isFocused,
    onAction,
    tabFlags,
    onShowAction
  )
}
