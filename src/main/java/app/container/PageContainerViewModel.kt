/*
 * Loads the assets of one page container into a single CategoryDataState flow. At construction it
 * reads the page size from settings and asks whether the account is logged in. By section key it
 * then refreshes continue-watching history through fetchAssetsWithProgress, merges or copies
 * recentPage results, or requests paged content through fetchPage. Every later scheduler event
 * calls fetchPage again with the stored login flag. Each state write is a compareAndSet retry
 * loop, so writes from concurrent collectors each build on the latest state.
 */
package app.container

import androidx.lifecycle.viewModelScope

import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page

import app.screens.BaseViewModel

import app.assets.sync.MikaRepository
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.RepositoryGateway
import domain.IPagedRepository
import domain.WatchHistoryRepository
import domain.assetsById
import domain.recentPage

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

import prefetch.ContentRepository
import repository.IoScheduler

/**
 * Loads the assets of one page container. Depending on the section key the items come from
 * continue watching, content discovery, recommendations or the paged content request.
 */
class PageContainerViewModel(
    private val page: Page,
    code: String,
    private val urlPath: String,   // internal api call
    val sectionKey: String,
    private val type: String,
    private val pagedRepository: IPagedRepository,
    private val mediaRepository: MikaRepository,
    private val watchHistoryRepository: WatchHistoryRepository,
    private val configProvider: PreferencesRepository,
    private val contentRepository: ContentRepository,
    authRepository: RepositoryGateway,
    ioScheduler: IoScheduler,
    eventScheduler: IoScheduler,
) : BaseViewModel() {
    private var lastRequestedPath: String? = ""
    // Unidirectional data flow
    private val categoryState = MutableStateFlow(CategoryDataState(title = code, isLoading = true))
    /**
     * observeState and uiState expose this one flow: the mutable handle for BaseViewModel and a
     * read-only view for the UI. Writes here show in both.
     */
    override fun observeState(): MutableStateFlow<CategoryDataState> = categoryState
    val uiState = categoryState.asStateFlow()

    /**
     * Holds the login flag found at startup. It stays false until fetchAccountState returns, so an
     * event arriving earlier reloads as logged out.
     */
    private val loadingState2 = MutableStateFlow<Boolean>(false)

    init {
        // Shares the counter in this scope; the resulting state is not kept.
        ioScheduler.counter.stateIn(viewModelScope, SharingStarted.Eagerly, 0)
        // Every event after the current one reloads the page.
        eventScheduler.events
            .drop(1)
            .onEach { fetchPage(loadingState2.value) }
            .launchIn(viewModelScope)
        // Copies the configured page size into the state before any fetch is launched, so
        // fetchPage asks for that size rather than the default 25. The loop retries if another
        // writer changed the state in between, the pattern every state write in this class
        // follows.
        while (true) {
            val v = categoryState.value
            if (categoryState.compareAndSet(
                    v,
                    v.copy(ovpPageSize = configProvider.getSettings().video.ovpPageSize)
                )
            ) break
        }
        // Fetch the pages
        viewModelScope.launch {
            // A failed or null account result counts as logged out.
            val isLoggedIn = authRepository.fetchAccountState().getOrNull() ?: false
            loadingState2.value = isLoggedIn
            // Only the last branch pages through the repository. The other three fill the list
            // from their own flows, though later scheduler events still call fetchPage for every
            // key.
            when (sectionKey) {
                "CONTINUE_WATCHING" -> {
                    while (true) {
                        val v = categoryState.value
                        if (categoryState.compareAndSet(v, v.copy(isLoading = true))) break
                    }
                    // Each emitted history list replaces the items rather than appending. Offset
                    // becomes the list size, e.g. 4 assets give offset 4, and hasMorePage is left
                    // as it was.
                    watchHistoryRepository.continueWatchingAsset()
                        .map { assets ->
                            val refreshed = fetchAssetsWithProgress(this@PageContainerViewModel, assets)
                            while (true) {
                                val v = categoryState.value
                                if (categoryState.compareAndSet(
                                        v,
                                        v.copy(
                                            items = refreshed,
                                            isLoading = false,
                                            isError = false,
                                            offset = refreshed.size,
                                            assetType = AssetType.SHOW
                                        )
                                    )
                                ) break
                            }
                        }
                        .catch { showError() }
                        .launchIn(viewModelScope)
                }

                "CONTENT_DISCOVERY" -> {
                    while (true) {
                        val v = categoryState.value
                        if (categoryState.compareAndSet(v, v.copy(isLoading = true))) break
                    }
                    // Calling recentPage inside the flow builder means an exception thrown by the
                    // call itself surfaces during collection, where the catch below sets the error
                    // flag.
                    flow { emitAll(contentRepository.recentPage()) }
                        .catch { showError() }
                        .map { assets ->
                            while (true) {
                                val v = categoryState.value
                                // New assets are merged into the shown ones with duplicates
                                // removed by equality. Setting hasMorePage to false makes any
                                // later fetchPage return at once.
                                if (categoryState.compareAndSet(
                                        v,
                                        v.copy(
                                            items = (v.items + assets).distinct(),
                                            isLoading = false,
                                            isError = false,
                                            offset = 0,
                                            hasMorePage = false
                                        )
                                    )
                                ) break
                            }
                        }
                        .launchIn(viewModelScope)
                }

                "RECOMMENDATIONS" -> {
                    // Each emission replaces the items wholesale; offset and hasMorePage keep
                    // their earlier values.
                    viewModelScope.launch {
                        contentRepository.recentPage().collect { assets ->
                            while (true) {
                                val v = categoryState.value
                                if (categoryState.compareAndSet(
                                        v,
                                        v.copy(items = assets, isLoading = false, isError = false)
                                    )
                                ) break
                            }
                        }
                    }
                }
                else -> {
                    // Normal content fetch flow
                    fetchPage(isLoggedIn)
                }
            }
        }
    }

    /**
     * Keeps the current items, so a failed reload leaves already shown assets on screen while the
     * error flag is raised.
     */
    private fun showError() {
        while (true) {
            val v = categoryState.value
            if (categoryState.compareAndSet(v, v.copy(isLoading = false, isError = true))) break
        }
    }

    /**
     * Fetch the next page of content from remote CMS.
     * @param isLoggedIn - whether the user is logged in.
     */
    fun fetchPage(isLoggedIn: Boolean) {
        // Read from categoryState, which is the state this class exposes as uiState (see
        // observeState), so all three reads see the same flow.
        val ovpPageSize = categoryState.value.ovpPageSize
        // Does nothing once a response reported no more content, or once content discovery closed
        // paging.
        if (!uiState.value.hasMorePage) return
        // The first request uses the default offset 1; each response then moves the offset past
        // its own.
        val offset = uiState.value.offset
        // Send fetch request.
        val contentPath = pagedRepository.contentPath(urlPath, offset, ovpPageSize, isLoggedIn)

        // Each emitted page is merged into the state; an error from the request sets the error
        // flag through showError.
        contentPath
            .catch { showError() }
            .onEach { content ->
                // Ids of the items already shown.
                val oldIds = categoryState.value.items.map { it.id }
                // Only items of the new content that are not shown yet.
                val newItems = content.items.filterNot { it.id in oldIds }

                // Appends only unseen ids: with a and b shown, a page of b and c adds just c.
                while (true) {
                    val v = categoryState.value
                    val appendedItems = v.items + newItems

                    // maxOf stops the offset going backwards when pages arrive out of order. At
                    // offset 3, a page with offset 1 leaves 3, and a page with offset 3 gives 4.
                    if (categoryState.compareAndSet(
                            v,
                            v.copy(
                                items = appendedItems,
                                isLoading = false,
                                isError = false,
                                offset = maxOf(v.offset, content.offset + 1),
                                hasMorePage = content.hasMore,
                                assetType = when (content.items.firstOrNull()) {
                                    // The first item of this page picks the asset type. An empty
                                    // page yields SHOW, and other asset kinds yield MOVIE.
                                    null -> AssetType.SHOW
                                    is Movie -> AssetType.MOVIE
                                    is Show -> AssetType.SHOW
                                    is Episode -> AssetType.SHOW
                                    else -> AssetType.MOVIE
                                },
                                template =  Container.Template.Grid(when (when (type) {
                                    "CATEGORY" -> TemplateKind.CATEGORY
                                    "PORTRAIT" -> TemplateKind.PORTRAIT
                                    "WIDE" -> TemplateKind.WIDE
                                    "RECOMMENDATIONS" -> TemplateKind.RECOMMENDATIONS
                                    "CONTINUE_WATCHING" -> TemplateKind.CONTINUE_WATCHING
                                    else -> TemplateKind.CATEGORY
                                }) {
                                    // Type strings map to grid item types here. "PORTRAIT" and
                                    // "RECOMMENDATIONS" give Wide, and "WIDE" gives Portrait.
                                    // "CATEGORY", "CONTINUE_WATCHING" and any other string give
                                    // Category.
                                    TemplateKind.PORTRAIT -> Container.ItemType.Wide
                                    TemplateKind.RECOMMENDATIONS -> Container.ItemType.Wide
                                    TemplateKind.CONTINUE_WATCHING -> Container.ItemType.Category
                                    TemplateKind.WIDE -> Container.ItemType.Portrait
                                    TemplateKind.CATEGORY -> Container.ItemType.Category
                                })
                            )
                        )
                    ) break
                }
            }
            .launchIn(viewModelScope)
    }

    /**
     * Takes the view model as a parameter to reach its private contentRepository from the
     * companion.
     */
    companion object {
        suspend fun fetchAssetsWithProgress(
            viewModel: PageContainerViewModel,
            oldUrlCollection: List<Asset>
        ): List<Asset> {
            // An empty history returns at once without a repository request.
            if (oldUrlCollection.isEmpty()) return emptyList()

            // Extract the IDs from the original list
            val ids = oldUrlCollection.map { it.id }

            // Create a map to temporarily store the mediaProgress for each asset
            val mediaProgressMap =
                oldUrlCollection.associate { it.id to ((it as? MediaAsset)?.progressInSeconds ?: 0) }

            // Fetch assets based on the extracted IDs; a failed request gives no assets
            return viewModel.contentRepository.assetsById(ids, false)
                .getOrDefault(emptyList())
                .map { asset ->
                    // Restore the stored progress on media assets
                    val mediaAsset = asset as? MediaAsset
                    if (mediaAsset != null) {
                        // Progress comes from the input asset with the same id, and ids the
                        // request adds get 0. When an id repeats in the input, the last one's
                        // progress wins. The fetched asset object itself is changed.
                        mediaAsset.progressInSeconds = mediaProgressMap[mediaAsset.id] ?: 0
                        mediaAsset
                    } else {
                        asset
                    }
                }
        }
    }
}
