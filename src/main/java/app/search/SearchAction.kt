package app.search

import androidx.compose.ui.text.input.TextFieldValue

/**
 * Actions the search screen submits to [SearchViewModel].
 */
internal interface SearchAction {
    /** An edit of the query (searched once it stays unchanged for the configured timeout). */
    class QueryChanged(val query: TextFieldValue) : SearchAction
    /** The next page of the current results. */
    object LoadNextPage : SearchAction
    /** The results the selected tab shows (for search analytics). */
    class LogSearchAnalytics(val items: Any) : SearchAction
}
