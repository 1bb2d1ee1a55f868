package app.search

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * Waits until the search query has stayed unchanged for the configured timeout
 * before handling it.
 */
internal suspend fun SearchViewModel.searchTimeout() {
    // distinctUntilChanged keeps equal queries from restarting the debounce; collectLatest cancels
    // a pending submit when a newer query arrives.
    uiState.map { it.searchQuery }
        .distinctUntilChanged()
        .debounce(
            configuration.value.search.invokeTimeoutMillis.toDuration(DurationUnit.MILLISECONDS)
        )
        .collectLatest { query ->
            submit(SubmitQuery(query))
        }
}
