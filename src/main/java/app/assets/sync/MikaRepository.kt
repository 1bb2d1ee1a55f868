/*
 * Exposes suspend fetch entry points, each of which moves onto ioDispatcher and hands the request
 * to a helper fetcher, collector or function. Most helpers receive this repository instance, which
 * gives them access to its public mappers, apiService, gatewayClient and the module-visible
 * loadConfiguration. Two values are built lazily on first use and then reused: the gateway
 * ApiClient and the JumpService configuration. Any path through loadConfiguration suspends until
 * apiService.mikaConfig emits a loaded, non-EMPTY configuration.
 */
package app.assets.sync

import app.coroutines.flow.AppPreferences
import app.auth.runCatchingWithLog
import app.coroutines.flow.AppStartupRepository
import app.coroutines.flow.SessionPreferences
import app.utils.TaggedHolder
import app.jump.service.JumpService
import app.local.UserSessionStore
import app.mapping.ContentMapperKt
import api.request.ApiClient
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app.vmap.VmapParser
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import login.MoreLikeThisRecommendationMapper
import mika.mapping.MikaItemMapper

class MikaRepository(
    private val ioDispatcher: CoroutineDispatcher,
    private val recommendationMapper: TaggedHolder,
    private val apiConfig: AppPreferences,
    val assetMapper: MikaItemMapper,
    val mediaAssetMapper: ContentMapperKt,
    moreLikeThisRecommendationMapper: MoreLikeThisRecommendationMapper,
    private val localUserAuthDataSource: UserSessionStore,
    val apiService: AppStartupRepository,
    vmapParser: VmapParser,
) {
    /**
     * Filled by the first read of gatewayClient; while it is null, the next read builds a new
     * client.
     */
    private var gatewayClientCache: ApiClient? = null
    /**
     * Filled by the first successful loadConfiguration and never cleared, so later changes to the
     * configuration flow or the session are not picked up.
     */
    private var cachedConfiguration: JumpService? = null

    /**
     * For a non-empty ID, returns whatever AssetListPageFetcher.fetch produces.
     */
    suspend fun fetchPlaylist(
        playlistId: String,
        ageRating: Int,
        channelLogoWidth: Int,
        channelLogoHeight: Boolean,
    ) = if (playlistId.length == 0) {
        // An empty ID fails immediately, before switching to ioDispatcher or constructing the
        // fetcher.
        Result.failure(IllegalArgumentException("Invalid playlist ID: cannot be empty"))
    } else {
        withContext(
            ioDispatcher,
        ) { AssetListPageFetcher(this@MikaRepository, playlistId, ageRating, channelLogoWidth, channelLogoHeight).fetch() }
    }

    /**
     * Every wrapper below follows the same shape: it switches to ioDispatcher and returns the
     * delegate's result unchanged.
     */
    suspend fun fetchSearchResults(
        streamId: String,
        locale: String,
        ageRating: String,
    ) = withContext(
        ioDispatcher,
    ) { OrderedMediaAssetCollector(this@MikaRepository, streamId, locale, ageRating).collect() }

    suspend fun fetchByIds(
        ids: List<String>,
    ) = withContext(
        ioDispatcher,
    ) { fetchAssetsInBatches(ids) }

    suspend fun fetchPage(
        id: String,
        page: Int,
        pageSize: Int,
        genre: Boolean,
    ) = withContext(
        ioDispatcher,
    ) { fetchPagedAssets(id, page, pageSize, genre) }

    suspend fun fetchItem(
        id: String,
    ) = withContext(
        ioDispatcher,
    ) { FirstAssetFetcher(this@MikaRepository, id).fetch() }

    suspend fun fetchSuggestions(
        showIds: List<String>,
        containerIds: List<String>,
        reverseOrder: Boolean,
        suggestionsPerContent: Int,
    ) = withContext(
        ioDispatcher,
    ) { groupAssetsBySeason(containerIds, suggestionsPerContent, showIds, reverseOrder) }

    suspend fun fetchEpisodes(
        id: String,
        recommendations: String,
        ageRating: Boolean,
        channelLogoWidth: Int,
        channelLogoHeight: Int,
    ) = withContext(
        ioDispatcher,
    ) { AssetPageFetcher(this@MikaRepository, id, recommendations, ageRating, channelLogoWidth, channelLogoHeight).fetch() }

    suspend fun fetchDetails(
        ageRating: String,
    ) = withContext(
        ioDispatcher,
    ) { refreshShowAssets(ageRating, this@MikaRepository) }

    suspend fun fetchChannel(
        ageRating: String,
        vodType: String,
        id: String,
    ) = withContext(
        ioDispatcher,
    ) { MediaAssetCollector(this@MikaRepository, ageRating, vodType, id).collect() }

    suspend fun fetchGenres(
        channelId: String,
        page: String,
        width: String,
    ) = withContext(
        ioDispatcher,
    ) { loadAssetsWithResizer(channelId, page, width) }

    suspend fun fetchTrailer(
        id: String,
    ) = withContext(
        ioDispatcher,
    ) { AssetItemFetcher(this@MikaRepository, id).fetch() }

    suspend fun fetchRatings(
        locale: List<String>,
    ) = withContext(
        ioDispatcher,
    ) { fetchChunkedAssets(locale, this@MikaRepository) }

    suspend fun fetchStreams(
        id: String,
    ) = withContext(
        ioDispatcher,
    ) { fetchSingleAsset(id) }

    suspend fun fetchCollections(
        page: List<String>,
        width: Boolean,
    ) = withContext(
        ioDispatcher,
    ) { fetchShowAssets(page, width, this@MikaRepository) }

    /**
     * Returns the cached JumpService when present. Otherwise it waits for a loaded configuration
     * and builds one from the search section of that response.
     */
    internal suspend fun loadConfiguration(): JumpService {
        cachedConfiguration?.let { return it }
        val response = fetchMikaConfiguration()
        // Both the endpoint and the app key come from the same response object.
        val endpointUrl = response.search.endpointUrl
        val userAuth = localUserAuthDataSource
        // The cast throws ClassCastException unless the holder's payload is a SessionPreferences.
        // The session state is read once here, as a snapshot, and stored in the cached config.
        val externalId = (recommendationMapper.payload as SessionPreferences)
            .sessionState.value
        // The app key is passed as a lambda over the captured response, so it always yields the
        // key from the response loaded at this moment.
        val config = JumpService(
            endpointUrl,
            { response.search.appKey },
            userAuth,
            externalId,
        )
        cachedConfiguration = config
        return config
    }

    suspend fun fetchMatches() = withContext(
        ioDispatcher,
    ) { fetchMatchItems(this@MikaRepository) }

    /**
     * The base URL is read only when the client is first built. Changing the testing URL
     * afterwards has no effect on the cached client.
     */
    val gatewayClient: ApiClient get() {
        gatewayClientCache?.let { return it }
        val currentValue = localUserAuthDataSource.testingEnv.mwBaseUrl
        // An empty testing base URL falls back to the default gateway
        val baseUrl = if (currentValue.length == 0) "https://api-gateway.example/" else currentValue
        // The client shares apiConfig.localeFlow and the session store with the rest of the
        // repository.
        val client = ApiClient(baseUrl, EmptyStringSupplier.EMPTY, apiConfig.localeFlow, localUserAuthDataSource, null)
        gatewayClientCache = client
        return client
    }

    /**
     * Suspends until the configuration flow holds a loaded configuration (not EMPTY), then returns it.
     */
    suspend fun fetchMikaConfiguration() = apiService.mikaConfig.filterNotNull().first { it != MikaConfigurationResponse.EMPTY }
}
