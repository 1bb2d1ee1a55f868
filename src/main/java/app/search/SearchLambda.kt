package app.search

/**
 * Searches for the current query from the given offset and hands the results on.
 */
internal suspend fun SearchViewModel.search(
    currentOffset: Int
) {
    // Uses the query text as it is at call time, with no regard for later edits.
    searchRepository.fetch(
        uiState.value.searchQuery.text,
        currentOffset,
        configuration.value.locale
    ).collect(SearchResultCollector(this))
}
