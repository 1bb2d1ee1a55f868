package app.assets.sync

import app.coroutines.flow.AppPreferences
import app.coroutines.flow.AppStartupRepository
import app.coroutines.flow.SessionPreferences
import app.core2.TaggedHolder
import app.flow4.FlowWrapper
import app.jump.service.JumpService
import app.local.UserSessionStore
import app.mapping.ContentMapperKt
import app.replay.DispatchLambda
import api.request.ApiClient
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app.vmap.VmapParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import login.MoreLikeThisRecommendationMapper
import mika.mapping.MikaItemMapper

/**
 * Each fetch call runs its request block on the injected IO dispatcher, so callers may invoke them
 * from the main thread.
 */
class MikaRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val recommendationMapper: TaggedHolder,
    private val apiConfig: AppPreferences,
    private val assetToDomainMapper: MikaItemMapper,
    private val resultToDomainMapper: ContentMapperKt,
    moreLikeThisRecommendationMapper: MoreLikeThisRecommendationMapper,
    private val localUserAuthDataSource: UserSessionStore,
    private val apiService: AppStartupRepository,
    vmapParser: VmapParser,
) {
    /**
     * Both cached fields are plain vars with no locking, so concurrent first calls may each build
     * an instance and the last write wins.
     */
    private var gatewayClient: ApiClient? = null
    private var cachedConfiguration: JumpService? = null

    suspend fun fetchPlaylist(
        playlistId: String,
        ageRating: Int,
        channelLogoWidth: Int,
        channelLogoHeight: Boolean,
    ) = if (playlistId.length == 0) {
        Result.failure(IllegalArgumentException("Invalid playlist ID: cannot be empty"))
    } else {
        withContext(
            ioDispatcher,
            fetchPlaylistBlock(this, playlistId, ageRating, channelLogoWidth, channelLogoHeight),
        )
    }

    suspend fun fetchSearchResults(
        streamId: String,
        locale: String,
        ageRating: String,
    ) = withContext(
        ioDispatcher,
        searchResultsBlock(this, streamId, locale, ageRating),
    )

    suspend fun fetchByIds(
        ids: List<String?>,
    ) = withContext(
        ioDispatcher,
        fetchByIdsBlock(ids, this),
    )

    suspend fun fetchPage(
        id: String,
        page: Int,
        pageSize: Int,
        genre: Boolean,
    ) = withContext(
        ioDispatcher,
        fetchPageBlock(this, id, page, pageSize, genre),
    )

    suspend fun fetchItem(
        id: String,
    ) = withContext(
        ioDispatcher,
        fetchItemBlock(this, id),
    )

    suspend fun fetchSuggestions(
        id: List<String?>,
        locale: ArrayList<String?>,
        stream: Boolean,
        channelLogoWidth: Int,
    ) = withContext(
        ioDispatcher,
        fetchSuggestionsBlock(locale, channelLogoWidth, this, id, stream),
    )

    suspend fun fetchRelated(
        id: String,
        recommendations: String,
        ageRating: Boolean,
        channelLogoWidth: Int,
        channelLogoHeight: Int,
    ) = withContext(
        ioDispatcher,
        fetchRelatedBlock(this, id, recommendations, ageRating, channelLogoWidth, channelLogoHeight),
    )

    suspend fun fetchDetails(
        ageRating: String,
    ) = withContext(
        ioDispatcher,
        fetchDetailsBlock(this, ageRating),
    )

    suspend fun fetchChannel(
        ageRating: String,
        vodType: String,
        id: String,
    ) = withContext(
        ioDispatcher,
        fetchChannelBlock(this, ageRating, vodType, id),
    )

    suspend fun fetchGenres(
        channelId: String,
        page: String,
        width: String,
    ) = withContext(
        ioDispatcher,
        fetchGenresBlock(this, channelId, page, width),
    )

    suspend fun fetchTrailer(
        id: String?,
    ) = withContext(
        ioDispatcher,
        fetchTrailerBlock(this, id),
    )

    suspend fun fetchRatings(
        locale: List<String?>,
    ) = withContext(
        ioDispatcher,
        fetchRatingsBlock(locale, this),
    )

    suspend fun fetchStreams(
        id: String?,
    ) = withContext(
        ioDispatcher,
        fetchStreamsBlock(this, id),
    )

    suspend fun fetchCollections(
        page: List<String?>,
        width: Boolean,
    ) = withContext(
        ioDispatcher,
        fetchCollectionsBlock(page, width, this),
    )

    suspend fun loadConfiguration(): JumpService {
        // Returns the first configuration built and never rebuilds it, so later changes to the
        // fetched configuration or to the session state are not picked up.
        cachedConfiguration?.let { return it }
        // Throws ClassCastException if the configuration flow emits anything other than a
        // MikaConfigurationResponse.
        val response = fetchMikaConfiguration() as MikaConfigurationResponse
        val endpointUrl = response.search.endpointUrl
        val userAuth = localUserAuthDataSource
        // The session state value must already be a String when this runs; a null or other type
        // fails the cast instead of yielding a fallback ID.
        val externalId = (recommendationMapper.payload as SessionPreferences)
            .sessionState.stateFlow.value as String
        val config = JumpService(
            endpointUrl,
            DispatchLambda(response, 10),
            userAuth,
            externalId,
        )
        cachedConfiguration = config
        return config
    }

    suspend fun fetchUserProfile() = withContext(
        ioDispatcher,
        fetchUserProfileBlock(this),
    )

    fun getGatewayClient(): ApiClient {
        // Built once and reused, so a testing base URL set after the first call has no effect on
        // this repository.
        gatewayClient?.let { return it }
        val currentValue = localUserAuthDataSource.testingEnv.mwBaseUrl
        // An empty testing base URL falls back to the default gateway
        val baseUrl = if (currentValue.length == 0) "https://api-gateway.example/" else currentValue
        val client = ApiClient(baseUrl, EmptyStringSupplier.EMPTY, apiConfig.localeFlow, localUserAuthDataSource, null)
        gatewayClient = client
        return client
    }

    /**
     * Suspends until the configuration flow emits, then returns only that first emission.
     */
    suspend fun fetchMikaConfiguration() = FlowWrapper(apiService.mikaConfig, 1).first()
}
