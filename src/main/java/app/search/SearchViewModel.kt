/*
 * Keeps the search screen's whole state in one MutableStateFlow, seeded from saved state and
 * configuration, and starts searches from user actions. submit routes each action: edits only
 * change the text field, next-page requests continue from the results offset, and a submitted
 * query is saved, rechecked against the configured minimum length and searched from 0. loadPage
 * keeps at most one search job alive. Collectors started in init keep the login flag current and
 * copy hasTriggeredSearch into saved state.
 */
package app.search

import androidx.compose.ui.text.input.TextFieldValue as w_2
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.screens.BaseViewModel
import app.cms.navigation.ConfigRepository
import app.content.pipeline.AccountGateway
import app.content.pipeline.AdMapper
import app.content.pipeline.ContentGateway
import app.content.pipeline.ShowDetailsProvider
import app.utils.TaggedHolder
import prefetch.PackageCodeSource
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tv.app1001.android.R
import java.util.regex.Pattern

internal class SearchViewModel(
    val searchRepository: ContentGateway,
    private val pageRepository: AdMapper,
    private val favouritesRepository: ShowDetailsProvider,
    searchResultCounter: PackageCodeSource,
    accountRepository: AccountGateway,
    configRepository: TaggedHolder,
    private val savedStateHandle: SavedStateHandle,
) :
    BaseViewModel() {
    /**
     * Replaced by each loadPage call after the previous job is cancelled.
     */
    private var searchJob: Job? = null

    /**
     * Throws ClassCastException if the payload is not a ConfigRepository. Its current value
     * supplies the length threshold used by isSearchableQuery.
     */
    val configuration: MutableStateFlow<MikaConfigurationResponse> =
        (configRepository.payload as ConfigRepository).navMenuSource

    val uiState = run {
        // Setting initial state from savedStateHandle
        val query = savedStateHandle.get<String>(KEY_SEARCH_QUERY) ?: ""
        val hasTriggeredSearch = savedStateHandle.get<Boolean>(KEY_HAS_TRIGGERED_SEARCH) ?: false
        val screenState = w_2(query)
        // With a threshold of 3, a restored "ab" is below the threshold but "12" is not, because
        // short numeric queries pass.
        val isBelowSearchThreshold = query.isBlank() || !isSearchableQuery(query)
        // Read once here; the collector in init keeps it updated afterwards.
        val isUserLoggedIn = accountRepository.authState.isLoggedIn
        MutableStateFlow(
            SearchScreenViewState(
                resultsViewState = ModuleViewState(itemTypeTitle = R.string.showAll),
                searchQuery = screenState,
                isQueryBelowThreshold = isBelowSearchThreshold,
                page = Page.EMPTY,
                isAssetErrorVisible = false,
                isLoggedIn = isUserLoggedIn,
                movieResultsViewState = ModuleViewState(itemTypeTitle = R.string.movies),
                showResultsViewState = ModuleViewState(itemTypeTitle = R.string.tvShows),
                seriesResultsViewState = ModuleViewState(itemTypeTitle = R.string.series),
                selectedTypes = emptySet(),
                hasTriggeredSearch = hasTriggeredSearch,
            )
        )
    }
    override fun observeState() = uiState

    /**
     * Starts at 0 and collects from construction on, whether or not anything observes it.
     */
    val page: StateFlow<Int> =
        searchResultCounter.contentFlow
            .stateIn(viewModelScope, SharingStarted.Eagerly, 0)

    init {
        viewModelScope.launch {
            // Mirrors every state change into saved state, so hasTriggeredSearch comes back after
            // recreation.
            uiState.collect { state ->
                savedStateHandle[KEY_HAS_TRIGGERED_SEARCH] = state.hasTriggeredSearch
            }
        }
        // Each login change replaces only isLoggedIn, leaving the query and results as they are.
        accountRepository.getStateFlow()
            .onEach { isUserLoggedIn ->
                uiState.update { oldState -> oldState.copy(isLoggedIn = isUserLoggedIn) }
            }.launchIn(viewModelScope)
        viewModelScope.launch { searchTimeout() }
    }

    /** A submitted query is saved (it comes back after recreation) and searched from the first result. */
    fun submit(action: SearchAction) {
        // Typing does not recompute the threshold or search; that waits for SubmitQuery.
        if (action is SearchAction.QueryChanged) uiState.update { it.copy(searchQuery = action.query) }
        // Ignored when hasMorePage is false; otherwise the search continues from the stored offset
        // instead of 0.
        if (action is SearchAction.LoadNextPage && uiState.value.resultsViewState.hasMorePage) loadPage(uiState.value.resultsViewState.offset)
        if (action is SubmitQuery) {
            val query = action.query.text
            savedStateHandle[KEY_SEARCH_QUERY] = query
            // This must run before loadPage, whose coroutine reads isQueryBelowThreshold from this
            // updated state.
            uiState.update { it.copy(searchQuery = action.query, isQueryBelowThreshold = query.isBlank() || !isSearchableQuery(query), isAssetErrorVisible = false) }
            loadPage(0)
        }
    }

    fun loadPage(currentPage: Int) {
        // A quick second submit cancels the earlier search job before the new one starts.
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // Below the threshold no search runs; the asset error is shown instead and
            // hasTriggeredSearch stays unchanged.
            if (uiState.value.isQueryBelowThreshold) {
                resetSearchState()
                return@launch
            }
            // Set before searching, so the collector in init writes true to saved state.
            uiState.update { it.copy(hasTriggeredSearch = true) }
            search(currentPage)
        }
    }

    // Short queries are only searchable when they are numbers
    fun isSearchableQuery(keyword: String) = if (keyword.length < configuration.value.search.minimumLetterThreshold)
    Pattern.compile(
    "-?[0-9]+(\\.[0-9]+)?").matcher(
    keyword
    ).matches()
    else
    true

    /**
     * Only shows the asset error; existing results and hasTriggeredSearch stay unchanged.
     */
    private fun resetSearchState() =
        uiState.update { it.copy(isAssetErrorVisible = true) }

    /**
     * These keys are shared by the restore in uiState and the writes in submit and init, so
     * renaming one loses values saved under the old name.
     */
    companion object {
        const val KEY_SEARCH_QUERY = "searchQuery"
        const val KEY_HAS_TRIGGERED_SEARCH = "hasTriggeredSearch"
    }
}
