/*
 * Builds the search screen: searchScreen collects the view model's state and page flows and passes
 * them to renderSearchContent, which puts a search top bar above a scaffold body filled by
 * renderSearchResults. Four module view states become four tabs. The selected tab index is kept in
 * saveable state, and that tab's item list decides whether a spinner, a no-results message or a
 * portrait asset grid is drawn. User input returns only as SearchAction values sent to the view
 * model's submit, plus the item, back and close callbacks.
 */
package app.search.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import app.banner.AssetGrid
import androidx.compose.material.Scaffold
import app.search.ModuleViewState
import app.search.SearchScreenViewState
import app.search.SearchAction
import app.search.SearchViewModel
import app.searchbar.SearchTopBar
import app.tabs.SearchTabs
import app.theme2.LocalColors
import app1001.common.domain.model.cms.Container
import tv.app1001.android.R

/**
 * Passes the four result states in a fixed order (overall results, movies, shows, series), so tab
 * 0 is the overall set. The page number becomes the grid's index, and grid paging and analytics
 * are wrapped as SearchAction.LoadNextPage and SearchAction.LogSearchAnalytics.
 */
@Composable
internal fun renderSearchContent(viewState: SearchScreenViewState, page: Int, onEvent: (SearchAction) -> Unit, onItemClick: (Any) -> Unit, onBackClick: () -> Unit, onCloseClick: () -> Unit) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // Remembered so the same requester survives recomposition; the top bar gets it along with the
    // keyboard controller.
    val focusRequester = remember { FocusRequester() }
    Scaffold(
        Modifier.statusBarsPadding(),
        topBar = {
            SearchTopBar(viewState, onEvent, focusRequester, onBackClick, keyboardController, onCloseClick)
        }
    ) { paddingValues ->
        renderSearchResults(
            Modifier.padding(paddingValues),
            viewState.searchQuery.text,
            viewState.resultsViewState,
            viewState.movieResultsViewState,
            viewState.showResultsViewState,
            viewState.seriesResultsViewState,
            { onEvent(SearchAction.LoadNextPage) },
            { onEvent(SearchAction.LogSearchAnalytics(it)) },
            onItemClick,
            page
        )
    }
}

@Composable
internal fun renderSearchResults(modifier: Modifier, query: String, first: ModuleViewState, second: ModuleViewState, third: ModuleViewState, fourth: ModuleViewState, onNextPage: () -> Unit, onSearchAnalyticsLogs: (Any) -> Unit, onItemClick: (Any) -> Unit, index: Int) {
    Column(modifier = modifier) {
        // Saved across configuration changes and starts at 0, so the overall set shows first; its
        // value must stay within 0..3 to index items.
        val selectedTab = rememberSaveable { mutableIntStateOf(0) }
        var items = listOf(first, second, third, fourth)
        // Only the selected tab's list drives the body; for example, with tab 2 selected the grid
        // shows third.items.
        val list = items[selectedTab.intValue].items
        // Re-runs whenever the tab or its list changes, such as after another page arrives, and
        // also runs on first composition.
        LaunchedEffect(selectedTab.intValue, list) {
            onSearchAnalyticsLogs(list)
        }
        // Loading is read from the first set only, even when another tab is selected, so the
        // spinner and tab row follow that set.
        val isLoading = first.isLoading
        // The tab row is only shown once the first result set has finished loading
        if (!isLoading) {
            // Fixed indices 0 to 3, one per result set; the lambda below maps each index back to
            // its module state.
            val tabIndices = ArrayList<Int>(4)
            for (tab in 0 until 4) {
                tabIndices.add(tab)
            }
            // Selecting a tab writes the saveable index, which recomposes the column and swaps the
            // list; the callback's second argument is ignored.
            SearchTabs(tabIndices, { tab: Int -> items[tab] }, selectedTab.intValue, { tab, _ -> selectedTab.intValue = tab })
        }
        Box(modifier = Modifier.fillMaxSize()) {
            // The spinner appears only while the first set loads and the selected list is empty,
            // so items already shown stay visible during loading.
            if (isLoading && list.isEmpty()) {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center), color = LocalColors.current.accent)
            } else if (!isLoading && list.isEmpty()) {
                // After loading, an empty selected list shows the no-results text with the query
                // inserted into the string resource.
                Text(
                    text = stringResource(R.string.noResultsFound, query),
                    modifier = Modifier.align(Alignment.Center),
                    color = LocalColors.current.secondaryText.copy(alpha = 0.5f),
                    fontSize = 16.sp,
                    style = MaterialTheme.typography.titleSmall
                )
            } else {
                val row = Container.Template.Grid(Container.ItemType.Portrait)
                // The heading follows the first set, not the selected list: with no overall
                // results, a non-empty other tab gets an empty title.
                val title = if (first.items.isEmpty()) "" else stringResource(R.string.searchResultsTitle)
                // onNextPage lets the grid ask the view model for more items; index carries the
                // current page.
                AssetGrid(title, false, list, row, null, { onItemClick(it) }, onNextPage, false, index, false)
            }
        }
    }
}

@Composable
internal fun searchScreen(viewModel: SearchViewModel = hiltViewModel(), onItemClick: (Any) -> Unit, onBackClick: () -> Unit, onCloseClick: () -> Unit) {
    // Each emission of either flow triggers recomposition with the new values.
    val uiState by viewModel.uiState.collectAsState()
    val page by viewModel.page.collectAsState()
    renderSearchContent(uiState, page, viewModel::submit, onItemClick, onBackClick, onCloseClick)
}
