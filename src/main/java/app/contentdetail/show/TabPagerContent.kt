/*
 * Returns a pager page lambda that looks up each page index in tabs and draws the page for that
 * tab type.
 */
package app.contentdetail.show

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app1001.common.domain.model.Action
import app1001.common.domain.model.ContentDetailsTabType
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import com.google.accompanist.pager.PagerScope
import app.ui.content.BoxLayout

fun TabPagerContent(
  tabs: List<ContentDetailsTabType>,
  show: Show,
  trailer: Trailer,
  isSelected: Boolean,
  items: List<Any>,
  isExpanded: Boolean,
  onAction: (Action) -> Unit,
  tabFlags: Int,
  onShowAction: (Action) -> Unit
): @Composable PagerScope.(page: Int) -> Unit = { page ->
  when (tabs.getOrNull(page)) {
    // An index outside tabs makes getOrNull return null, which falls to the empty else branch and
    // leaves the page blank.
    ContentDetailsTabType.CAST -> {
      // Only CAST receives items, isExpanded, isSelected and tabFlags.
      ContainerRows(show, trailer, isSelected, items, isExpanded, onAction, tabFlags, onShowAction)
    }
    ContentDetailsTabType.DETAILS -> {
      // DETAILS gets just the show and onShowAction.
      ShowDetailsContent(show, onShowAction)
    }
    ContentDetailsTabType.TRAILERS -> {
      BoxLayout(Modifier.fillMaxSize())
    }
    else -> {}
  }
}
