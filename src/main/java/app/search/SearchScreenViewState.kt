/*
 * Immutable state of the whole search screen: query text, page, login and error flags, filter
 * selection, and a separate ModuleViewState each for general, movie, show and series results.
 */
package app.search

import androidx.compose.ui.text.input.TextFieldValue
import app1001.common.domain.model.cms.Page

internal data class SearchScreenViewState(
    val resultsViewState: ModuleViewState,
    val searchQuery: TextFieldValue,
    val isQueryBelowThreshold: Boolean,
    val page: Page,
    val isAssetErrorVisible: Boolean,
    val isLoggedIn: Boolean,
    val movieResultsViewState: ModuleViewState,
    val showResultsViewState: ModuleViewState,
    val seriesResultsViewState: ModuleViewState,
    val selectedTypes: Set<Any>,
    val hasFilters: Boolean = false,
    val hasTriggeredSearch: Boolean
)
