/*
 * Drives the show details screen and publishes everything through the uiState flow. loadShow is
 * the entry point. With a showId it goes straight to loadEpisodes, and otherwise it resolves the
 * linked asset from a cached local-plus-remote flow and hands each asset to ShowDetailCollector.
 * loadEpisodes combines the show with the most recently watched episode and also starts related
 * content, while selectSeason swaps the selected season and restarts its paged episode stream.
 * Writers to uiState use compare-and-set retry loops or update, so a concurrent change forces a
 * retry instead of being overwritten.
 */
package app.show.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import analytics.LocalAnalyticsDataSourceHelper
import app.cachedata.FlowUtils
import app.content.pipeline.AccountGateway
import app.content.pipeline.LocalDataSources
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.ShowDetailsProvider
import app.content.pipeline.TrailerSource
import app.details2.DetailsViewModel as BaseDetailsViewModel
import app.network.ConnectivityMonitor
import prefetch.ContentRepository
import prefetch.LanguageSource
import prefetch.PackageCodeSource
import app1001.common.domain.model.Action
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Season
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.cms.Page
import java.util.ArrayList
import java.util.HashSet
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.update
import paging.PagedContent

class DetailsViewModel internal constructor(
    val page: Page,
    var showId: String,
    val seasonId: String,
    val assetId: String,
    isAutoPlay: Boolean,
    val isFree: Boolean,
    val savedStateHandle: SavedStateHandle,
    internal val episodeRepository: ShowDetailsProvider,
    val watchHistoryRepository: LocalDataSources,
    val preferences: PreferencesRepository,
    val userPreferences: PreferencesRepository,
    internal val connectivityManager: ConnectivityMonitor,
    val downloadRepository: LanguageSource,
    val showRepository: ContentRepository,
    val contentRepository: TrailerSource,
    val extrasRepository: TrailerSource,
    val assetRepository: ContentRepository,
    profileRepository: LocalDataSources,
    relatedContentRepository: TrailerSource,
    subscriptionRepository: AccountGateway,
    downloadEventsRepository: PackageCodeSource,
    localAnalyticsDataSourceHelper: LocalAnalyticsDataSourceHelper,
    historyRepository: LocalDataSources,
    favoritesRepository: PreferencesRepository
) : BaseDetailsViewModel(
    downloadRepository,
    profileRepository,
    relatedContentRepository,
    subscriptionRepository,
    historyRepository,
    localAnalyticsDataSourceHelper,
    downloadEventsRepository,
    favoritesRepository
) {

    /**
     * Holds the active season-episodes collection. selectSeason cancels it before starting a new
     * one, so only one season feeds the state at a time.
     */
    var episodesJob: Job? = null
    /**
     * Cancelled together with episodesJob whenever the season changes.
     */
    var loadMoreJob: Job? = null
    var isHandled = false
    /**
     * Makes the asset lookup start at most once, even if loadShow is called again while showId is
     * still empty.
     */
    var assetLoadStarted = false
    var hasTrailer = false
    // The trailer-and-more tab's flag; off, as the movie page's recommendations flag (ApplicationState.recommendationsEnabled).
    val isTrailerAndMoreEnabled = false

    /**
     * Starts as ShowDetailViewState.EMPTY. observeState returns this same flow to the base class.
     */
    val uiState = MutableStateFlow(ShowDetailViewState.EMPTY)

    init {

        // Seeds the flag only on first creation, so a value kept in saved state survives
        // recreation instead of being replaced by the constructor argument.
        if (!this.savedStateHandle.contains("isAutoPlay")) {
            this.savedStateHandle["isAutoPlay"] = isAutoPlay
        }
    }

    override fun observeState() = uiState

    fun loadShow() {
        if (showId.isNotEmpty()) {
            loadEpisodes()
            return
        }
        val value = assetId
        if (value.isNotEmpty() && !assetLoadStarted) {
            assetLoadStarted = true
            val source = assetRepository.localStore
            // Builds the cached flow from a local read by asset id, a remote fetch of the same id,
            // and a write-back that stores a result only if it is an Episode.
            val assetFlow = FlowUtils.createCachedFlow(
                { source.getEpisode(value) },
                { assetRepository.remoteRepository.fetchItem(value) },
                { (it as? Episode)?.let { episode -> source.insertOrUpdateEpisode(episode) } }
            )
            // The linked episode's show is loaded through ShowDetailCollector's episode branch.
            assetFlow.filterNotNull().transform { ShowDetailCollector(this, this@DetailsViewModel, 1).emit(it) }
                .catch { loadFailed() }.launchIn(viewModelScope)
        }
    }

    fun loadEpisodes() {
        if (showId.isEmpty()) return
        val state = uiState
        // Captured before loading so that each show update can keep the season the user already
        // had selected.
        val previousSeason = state.value.selectedSeason
        // Retries until loading is set and any earlier error is cleared, without losing a
        // concurrent change to other fields.
        do {
            val oldValue = state.value
            if (state.compareAndSet(oldValue, oldValue.copy(isLoading = true, isError = false))) break
        } while (true)
        // Re-emissions of an unchanged show are dropped.
        val showFlow = showRepository.fetchShow(showId).filterNotNull().distinctUntilChanged()
        val watchedEpisodes = watchHistoryRepository.localSource.localDataSource
            .observeWatchedEpisodes(showId)
        // Reduces the watched list to its most recently watched episode, which is null for an
        // empty list, and emits only when that episode changes.
        val watchedFlow = watchedEpisodes.map { it.maxByOrNull { episode -> episode.lastWatchedAt } }.distinctUntilChanged()
        // Emits once both flows have produced a value, and again whenever either one changes.
        val combined = combine(showFlow, watchedFlow) { show, latest -> ShowActionsUpdate(show, latest, previousSeason) }
        combined.catch { loadFailed() }
            .launchIn(viewModelScope)
        // Related-content errors are dropped rather than failing the load.
        val relatedFlow = extrasRepository.fetchTrailerForLanguage(showId, query).catch { }
        relatedFlow.onEach { RecommendationsLoader(it) }
            .launchIn(viewModelScope)
    }

    fun loadFailed() {
        // Clears loading and raises the error flag, leaving all other state fields as they were.
        uiState.update { it.copy(isLoading = false, isError = true) }
    }

    fun selectSeason(season: Season) {
        val state = uiState

        val selectedSeason = seasonKeyOf(season)
        // Stops the previous season's streams so their late pages cannot overwrite the new
        // selection.
        this.episodesJob?.cancel(null)
        this.loadMoreJob?.cancel(null)

        while (true) {
            val oldValue = state.value
            // Picking the season already selected keeps its loaded episodes. Picking a different
            // one starts from the episodes the Season object carries.
            val episodes = if (oldValue.selectedSeason.id == season.id) oldValue.selectedSeason.episodes else season.episodes
            // Each new selection assumes more pages exist and resets the trailer to an empty
            // Trailer.
            if (state.compareAndSet(
                    oldValue,
                    oldValue.copy(
                        selectedSeason = season.copy(episodes = episodes),
                        hasMoreEpisodes = true,
                        trailer = Trailer()
                    )
                )
            ) break

        }

        val showId = season.showId
        // The sort order is the selected season's, read through the base state holder.
        val reverseOrder = (state().value as ShowDetailViewState).selectedSeason.reverseOrder

        val episodesFlow = episodeRepository.observeSeasonEpisodes(0, showId, selectedSeason, reverseOrder)
        this.episodesJob =
            episodesFlow.onEach { EpisodeActionsUpdate(season, selectedSeason, it as PagedContent<Episode>) }
                .launchIn(viewModelScope)
    }


    /**
     * Appends a Play action, enabled only when an episode is given and carrying
     * MediaAsset.hasRequiredConsent for it, followed by a SeasonAndEpisode action for the same
     * episode.
     */
    fun addPlayActions(
        list: MutableList<Action>,
        actionPlay: Episode?
    ) {

        list.add(
            Action.Play(
                actionPlay,
                actionPlay != null,
                MediaAsset.hasRequiredConsent(actionPlay)

            )
        )

        list.add(Action.SeasonAndEpisode(actionPlay))
    }

    /**
     * Overlays incoming onto old starting at offset, replacing positions that exist and appending
     * past the end, then keeps only the first episode for each id. For example, old [a,b,c] with
     * incoming [x,y] at offset 2 gives [a,b,x,y], and if y shares a's id the result is [a,b,x].
     */
    fun mergeEpisodes(
        old: List<Episode>,
        incoming: List<Episode>,
        offset: Int
    ): ArrayList<Episode> {
        val list = old.toMutableList()
        incoming.forEachIndexed { index, episode ->
            val index2 = index + offset
            if (index2 < list.size) {
                list.set(index2, episode)
            } else {
                list.add(episode)
            }
        }
        val seen = HashSet<String>()
        val distinct = ArrayList<Episode>()
        list.forEach { episode ->
            if (seen.add(episode.id)) {
                distinct.add(episode)
            }
        }
        return distinct
    }

    companion object {

        @JvmStatic
        fun seasonKeyOf(season: Season): String {
            val id = season.id
            return if (id.isEmpty()) {
                season.containerId
            } else {
                id
            }
        }

    }
}
