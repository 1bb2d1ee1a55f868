package app.show.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.combine.CombinedFlow
import app.content.pipeline.LocalAnalyticsDataSourceHelper
import app.data.AssetFetcher
import app.data.AssetQuery
import app.data.AssetSaver
import app.data.DownloadRepository
import app.data.MappedFlow
import app.details2.DetailsViewModel as BaseDetailsViewModel
import app.flowmap.SelectorFlow
import app.network.ConnectivityMonitor
import app.playback.PlayerSessionHolder
import app.prefs.PreferencesStore
import app.repository.AssetRepository
import app.repository.EpisodeRepository
import app.repository.FavoritesRepository
import app.repository.ProfileRepository
import app.repository.RelatedContentRepository
import app.repository.ShowRepository
import app.repository.SubscriptionRepository
import app.repository.WatchHistoryRepository
import app.resource.ErrorSuppressor
import app.resource.NetworkBoundResource
import app.session.PlayerSession
import app.subscription.OperatorFlow
import app1001.common.data.local.datasource.LocalDataSourceImpl
import app1001.common.domain.model.Action
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Season
import app1001.common.domain.model.cms.Page
import java.util.ArrayList
import java.util.HashSet
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.launchIn

class DetailsViewModel(
    val page: Page,
    var showId: String,
    val seasonId: String,
    val assetId: String,
    isAutoPlay: Boolean,
    val isFree: Boolean,
    val savedState: SavedStateHandle,
    val episodeRepository: EpisodeRepository,
    val watchHistoryRepository: WatchHistoryRepository,
    val preferences: PreferencesStore,
    val userPreferences: PreferencesStore,
    val connectivityManager: ConnectivityMonitor,
    val downloadRepository: DownloadRepository,
    val showRepository: ShowRepository,
    val contentRepository: RelatedContentRepository,
    val extrasRepository: RelatedContentRepository,
    val assetRepository: AssetRepository,
    profileRepository: ProfileRepository,
    relatedContentRepository: RelatedContentRepository,
    subscriptionRepository: SubscriptionRepository,
    downloadEventsRepository: DownloadRepository,
    localAnalyticsDataSourceHelper: LocalAnalyticsDataSourceHelper,
    historyRepository: WatchHistoryRepository,
    playerSessionHolder: PlayerSessionHolder,
    favoritesRepository: FavoritesRepository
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

    var episodesJob: Job? = null
    var loadMoreJob: Job? = null
    var isHandled = false
    var assetLoadStarted = false

    val uiState = MutableStateFlow(ShowDetailViewState.EMPTY)

    init {

        // A value restored into the saved state wins over the constructor argument. Only a fresh
        // state is seeded from it.
        if (!this.savedState.contains("isAutoPlay")) {
            this.savedState["isAutoPlay"] = isAutoPlay
        }
        // Equal consecutive selections are dropped, so unchanged state does not re-trigger the
        // operator.
        OperatorFlow(21, SelectorFlow(uiState.asStateFlow(), 2).distinctUntilChanged(), this@DetailsViewModel)
            .launchIn(viewModelScope)
        // The cast throws if the holder's session is not a PlayerSession.
        val session = playerSessionHolder.session as PlayerSession
        OperatorFlow(23, session.events, this@DetailsViewModel)
            .launchIn(viewModelScope)
        // Consecutive equal download events reach the collector only once.
        OperatorFlow(
            14,
            (downloadEventsRepository.events as Flow<*>).distinctUntilChanged(),
            DownloadEventsCollector(this@DetailsViewModel, null)
        )
            .launchIn(viewModelScope)
    }

    override val state: StateFlow<ShowDetailViewState>
        get() = uiState

    /**
     * A non-empty showId takes precedence, and assetId is used only when showId is empty.
     */
    fun loadShow() {
        if (showId.isNotEmpty()) {
            loadEpisodes()
            return
        }
        val value = assetId
        // The asset pipeline starts at most once per instance, because the flag is never reset
        // here.
        if (value.isNotEmpty() && !assetLoadStarted) {
            assetLoadStarted = true
            val source = assetRepository.source
            val assetFlow = NetworkBoundResource.create(
                AssetQuery(source, value, 0),
                AssetFetcher(source, value, null),
                AssetSaver(source, null)
            )
            val assetOperator = OperatorFlow(22, MappedFlow(assetFlow, 5), this@DetailsViewModel)
            OperatorFlow(assetOperator, LoadFailureHandler(this@DetailsViewModel, null, 1))
                .launchIn(viewModelScope)
        }
    }

    fun loadEpisodes() {
        // This guard is needed because the method is public and callable without loadShow.
        if (showId.isEmpty()) return
        val this_2: MutableStateFlow<ShowDetailViewState> = uiState
        // Read before loading is flagged and passed on as the season shown before this load.
        val previousSeason = this_2.value.selectedSeason
        // This is a compare-and-set loop, so concurrent state writers are not lost.
        do {
            val oldValue = this_2.value
            if (this_2.compareAndSet(oldValue, oldValue.copy(isLoading = true, isError = false))) break
        } while (true)
        // Re-emissions with an unchanged ShowKeySelector key are dropped.
        val showFlow =
            OperatorFlow(14, showRepository.observeShow(showId), ShowUpdateHandler(this@DetailsViewModel, null))
                .distinctUntilChangedBy(ShowKeySelector.INSTANCE)
        // The cast throws unless the local source is a LocalDataSourceImpl.
        val watchedEpisodes = (watchHistoryRepository.localSource.dataSource as LocalDataSourceImpl)
            .observeWatchedEpisodes(showId)
        val watchedFlow = MappedFlow(watchedEpisodes, 7).distinctUntilChanged()
        val combined = CombinedFlow(
            showFlow,
            watchedFlow,
            WatchedEpisodesMerger(this@DetailsViewModel, previousSeason, null)
        )
        OperatorFlow(combined, LoadFailureHandler(this@DetailsViewModel, null, 2))
            .launchIn(viewModelScope)
        // Related-content errors pass through ErrorSuppressor rather than LoadFailureHandler.
        val relatedFlow = OperatorFlow(extrasRepository.observeRelated(showId, contentKey), ErrorSuppressor(3, 3, null))
        OperatorFlow(14, relatedFlow, ExtrasCollector(this@DetailsViewModel, null))
            .launchIn(viewModelScope)
    }

    fun selectSeason(season: Season) {
        val state = uiState
        val previousSeason = state.value.selectedSeason

        val selectedSeason = seasonKeyOf(season)
        // Earlier season loads are cancelled first, so late results cannot overwrite the new
        // season.
        this.episodesJob?.cancel(null)
        this.loadMoreJob?.cancel(null)
        resetPlayback()

        while (true) {
            val oldValue = state.value
            // Reselecting the current season keeps the episodes already loaded into it, not the
            // season's own list.
            val episodes = if (oldValue.selectedSeason.id == season.id) oldValue.selectedSeason.episodes else season.episodes
            if (state.compareAndSet(
                    oldValue,
                    oldValue.copy(
                        selectedSeason = season.copy(episodes = episodes),
                        hasMoreEpisodes = true,
                        trailer = null
                    )
                )
            ) break

        }

        val showId = season.showId
        // The sort order comes from the base state holder, not from uiState.
        val reverseOrder = (stateHolder().flow.value as ShowDetailViewState).sortOrder.reverseOrder

        val episodesFlow = episodeRepository.getEpisodes(0, showId, selectedSeason, reverseOrder)
        val this_2 = OperatorFlow(
            episodesFlow,
            SeasonEpisodesTransform(this@DetailsViewModel, season, previousSeason, null)
        )
        // The job is kept so the next selectSeason can cancel it.
        this.episodesJob =
            OperatorFlow(14, this_2, SeasonEpisodesCollector(this@DetailsViewModel, season, selectedSeason, null))
                .launchIn(viewModelScope)
    }


    /**
     * Play is always added before SeasonAndEpisode. Its second argument is true only for a
     * non-null episode.
     */
    fun addPlayActions(
        list: MutableList<Action>,
        actionPlay: Episode?
    ) {

        list.add(
            Action.Play(
                actionPlay,
                actionPlay != null,
                MediaAsset.Companion.hasRequiredConsent(actionPlay)

            )
        )

        list.add(Action.SeasonAndEpisode(actionPlay))
    }

    /**
     * Incoming items overwrite old ones from offset on, and the overflow is appended. Duplicate
     * ids are then dropped, keeping the first. Example: old [a,b,c], incoming [x,y], offset 2
     * gives [a,b,x,y]. An offset past the end appends instead: old [a], incoming [x], offset 5
     * gives [a,x]. A negative offset makes set throw.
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
        // The first occurrence of each id wins. Example: [a,b,a] becomes [a,b].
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
