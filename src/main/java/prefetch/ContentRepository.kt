package prefetch

import app.account.AccountRepository
import app.assets.sync.MikaRepository
import app.cachedata.FlowUtils
import app.coroutines.flow.AppStartupRepository
import app.local.MiddlewareDataSource
import app.local.UserSessionStore
import app1001.common.data.local.datasource.LocalDataSourceImpl
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/** The backend's content for the view models (match schedule, movies, shows), cached in the local database. */
class ContentRepository(
    val scope: CoroutineScope,
    val dispatcher: CoroutineDispatcher,
    val middlewareDataSource: MiddlewareDataSource,
    val localStore: LocalDataSourceImpl,
    val remoteRepository: MikaRepository,
    val userRepository: AccountRepository,
    val userSessionStore: UserSessionStore,
    val appStartupRepository: AppStartupRepository,
) {

    suspend fun fetchMatches() = middlewareDataSource.fetchMatches()

    /** The stored movie, then the backend's copy once fetched and stored. */
    fun fetchMovie(id: String) =
        FlowUtils.createCachedFlow({ localStore.getMovie(id) }, { remoteRepository.fetchItem(id) }, { movieUpsert(it) }, dispatcher)

    fun fetchShow(id: String) =
        FlowUtils.createCachedFlow({ localStore.getTvShow(id) }, { showDetailsFetch(id) }, { it?.let { show -> tvShowUpsert(show) } }, dispatcher)

    /** One page (of 25) of the assets shown online whose title holds [query]. */
    suspend fun fetchByQuery(query: String, page: Int = 1) = runCatching { remoteRepository.gatewayClient.getMikaAssetsSearch(query, page, 25, true) }
        .map { remoteRepository.assetMapper.toContentList(it.mikaAssetsItem) to it.meta.pagination }

    /** The shows with their seasons (and each season's episodes when [withEpisodes]). */
    suspend fun fetchShowDetails(ids: List<String>, withEpisodes: Boolean) =
        remoteRepository.fetchCollections(ids, withEpisodes).map { it.first }
}
