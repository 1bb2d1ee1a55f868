/*
 * Serves locally stored content and per-user state to the rest of the app as its
 * LocalContentStore. Reads come from LocalAssetDao and RecommendationDao as flows. Favorites and
 * watch history are mapped to domain types through LocalAssetMapper, and each of those mappings
 * reads the current image resizer URL from cloudinaryUrl. Most writes hand domain objects or paged
 * caches straight to the DAO. Progress, favorites and ordered lists first build user rows with the
 * mapper, then upsert them, and isLiveContent keeps live movies out of those rows.
 */
package app1001.common.data.local.datasource

import app.cache.paged.EpisodesBySeasonId
import app.cache.paged.PagedResponseAssetCache
import app.cache.paged.PagedResponseEpisodeCache
import app.coroutines.flow.AppStartupRepository
import app.local.ApplicationConfigurationDataSource
import app.local.LocalContentStore
import app1001.common.data.local.dao.LocalAssetDao
import app1001.common.data.local.dao.RecommendationDao
import app1001.common.data.local.mapper.LocalAssetMapper
import app1001.common.data.local.model.LocalAssetType
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.RecommendationEntity
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import paging.PagedContent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

class LocalDataSourceImpl(
    private val localAssetDao: LocalAssetDao,
    private val recommendationDao: RecommendationDao,
    private val localAssetMapper: LocalAssetMapper,
    private val applicationConfigurationDataSource: ApplicationConfigurationDataSource,
) : LocalContentStore {

    override fun observeFavoriteAssets(): Flow<List<MediaAsset?>> {
        // A null list from the DAO is treated as empty. The when has no else branch, so it must
        // cover every LocalAssetType, and a new type needs a branch here.
        return localAssetDao.observeFavoritesUser().map { list ->
            list.orEmpty().map { entity ->
                when (entity.localAssetType) {
                    // Favorite movies are emitted with progress forced to 0, so the favorites
                    // stream never carries watch progress even when the stored row has some.
                    LocalAssetType.MOVIE -> localAssetMapper.mapToDomainMovie(
                        entity,
                        cloudinaryUrl = cloudinaryUrl
                    ).copy(progressInSeconds = 0)

                    LocalAssetType.SHOW -> localAssetMapper.mapToDomainShow(
                        entity,
                        cloudinaryUrl = cloudinaryUrl
                    )

                    LocalAssetType.CHANNEL -> localAssetMapper.mapToDomainChannel(
                        entity,
                        cloudinaryUrl = cloudinaryUrl
                    )

                    LocalAssetType.EPISODE -> localAssetMapper.mapToDomainEpisode(
                        entity,
                        cloudinaryUrl = cloudinaryUrl
                    )
                }
            }
        }
    }

    /**
     * A null emission from the DAO is reported as false, so callers always get a definite answer.
     */
    override fun observeFavoriteContent(id: String): Flow<Boolean> =
        localAssetDao.observeFavoriteUser(id).map { it ?: false }

    override fun observeWatchedAssets(): Flow<List<MediaAsset?>> {
        // Rows are sorted ascending by order before mapping, and shows, channels and any other
        // types are dropped, so only movies and episodes appear. With stored orders 2, 0, 1 the
        // output follows rows 0, 1, 2.
        return localAssetDao.observeLatestWatchedItemsUser().map { entities ->
            entities.orEmpty().sortedBy { it.order }
                .mapNotNull { entity ->
                    when (entity.localAssetType) {
                        LocalAssetType.MOVIE -> localAssetMapper.mapToDomainMovie(
                            entity,
                            cloudinaryUrl = cloudinaryUrl
                        )

                        LocalAssetType.EPISODE -> localAssetMapper.mapToDomainEpisode(
                            entity,
                            cloudinaryUrl = cloudinaryUrl
                        )

                        else -> null
                    }
                }
        }
    }

    /**
     * Emits null while the DAO has no watched row for movieId, and the mapped movie otherwise.
     */
    override fun observeWatchedMovie(movieId: String): Flow<Movie?> {
        return localAssetDao.observeWatchedMovieUser(movieId)
            .map { entity -> entity?.let { localAssetMapper.mapToDomainMovie(it, cloudinaryUrl) } }
    }

    override fun observeWatchedEpisodes(showId: String): Flow<List<Episode>> {
        // The emitted entity list is mapped in a single mapper call, with null treated as empty.
        return localAssetDao.observeWatchedEpisodesByShowUser().map { entities ->
            localAssetMapper.mapToDomainEpisodes(entities.orEmpty(), cloudinaryUrl = cloudinaryUrl)
        }
    }

    /**
     * User rows are cleared before recommendations, so if the first call throws, recommendations
     * remain stored.
     */
    override suspend fun deleteUserData() {
        localAssetDao.deleteAllUser()
        recommendationDao.deleteData()
    }

    suspend fun insertOrUpdateEpisodes(episodesBySeasonId: EpisodesBySeasonId) {
        localAssetDao.insertOrUpdateEpisodes(episodesBySeasonId)
    }

    override suspend fun insertOrUpdateEpisode(episode: Episode) {
        localAssetDao.addOrUpdateEpisode(episode)
    }

    override suspend fun insertEpisodesPage(cache: PagedResponseEpisodeCache) {
        localAssetDao.insertOrUpdateEpisodesPage(cache)
    }

    override suspend fun insertOrUpdateContentFromQuery(page: PagedResponseAssetCache) {
        localAssetDao.insertOrUpdateContentFromQuery(page)
    }

    override suspend fun insertOrUpdateTvShow(show: Show) {
        localAssetDao.addOrUpdateShow(show)
    }

    override suspend fun insertOrUpdateTvSeason(season: Season) {
        localAssetDao.addOrUpdateSeason(season)
    }

    override suspend fun insertOrUpdateMovie(movie: Movie) {
        localAssetDao.addOrUpdateMovie(movie)
    }

    override suspend fun insertOrUpdateTrailer(trailer: Trailer) {
        localAssetDao.addOrUpdateTrailer(trailer)
    }

    override suspend fun insertRecommendations(recommendations: List<RecommendationEntity>) {
        recommendationDao.insertAll(recommendations)
    }

    override fun getMovie(id: String): Flow<Movie?> {
        return localAssetDao.getMovie(id)
    }

    override fun getTvShow(id: String): Flow<Show?> {
        return localAssetDao.getShow(id)
    }

    override fun getEpisode(id: String): Flow<Episode?> {
        return localAssetDao.getEpisode(id)
    }

    override fun getTrailer(id: String): Flow<Trailer?> {
        return localAssetDao.getTrailer(id)
    }

    override fun getRecommendations(recommendationId: String, language: String): Flow<List<RecommendationEntity?>> {
        return recommendationDao.getRecommendations(recommendationId, language)
    }

    override fun getAssetRecommendations(assetId: String, language: String): Flow<List<RecommendationEntity?>> {
        return recommendationDao.getAssetRecommendations(
            assetId,
            language
        )
    }

    override fun getContentFromQuery(
        query: String,
        offset: Int,
        pageSize: Int,
    ): Flow<PagedContent<Asset>> {
        // filterNotNull holds back emissions until the DAO yields a non-null cache, so the flow
        // stays silent rather than emitting null. The cache's own offset, page size and
        // hasMorePage are copied into PagedContent, not the arguments passed in.
        return localAssetDao.getContentFromQuery(query, offset, pageSize)
            .filterNotNull()
            .map { cache -> PagedContent(cache.items, cache.mOffset, cache.pageSize, cache.hasMorePage) }
    }

    fun getEpisodesBySeasonId(
        showId: String,
        seasonId: String,
        isReverse: Boolean,
    ): Flow<List<Episode>> {
        // A null season entry yields an empty list rather than null.
        return localAssetDao.getEpisodesBySeasonId(showId, seasonId, isReverse).map { it?.episodes.orEmpty() }
    }

    fun getTvSeason(id: String): Flow<Season?> {
        return localAssetDao.getSeason(id)
    }

    override fun episodesBySeasonId(
        showId: String,
        seasonId: String,
        isReverse: Boolean,
        offset: Int,
        limit: Int,
    ): Flow<PagedContent<Episode>> {
        // Follows the same pattern as getContentFromQuery: null caches are skipped, and the cached
        // paging fields are copied into PagedContent.
        return localAssetDao.getEpisodesPage(showId, seasonId, isReverse, offset, limit)
            .filterNotNull()
            .map { cache -> PagedContent(cache.episodes, cache.mOffset, cache.pageSize, cache.hasMorePage) }
    }

    suspend fun updateWatchedProgress(asset: Asset, position: Int, duration: Long) {
        // Live movies never get progress rows; every other asset passes this check.
        if (isLiveContent(asset)) return

        // Only movies and episodes are recorded; shows, channels, trailers and any other asset
        // fall through without error.
        when (asset) {
            is Movie -> {
                // An existing user row is reused, so fields such as favorite status survive the
                // update; a new row is built only when none exists. Example: a favorite movie
                // stopped at 120 seconds keeps isFavorite true and gets progressInSeconds 120.
                val movie = localAssetDao.getMovieUser(asset.id)
                    ?.copy(progressInSeconds = position, duration = duration)
                    ?: localAssetMapper.mapToLocalAssetUser(asset)
                        .copy(
                            progressInSeconds = position,
                            duration = duration,
                        )
                localAssetDao.insertOrUpdateUser(
                    movie
                )
            }

            is Episode -> {
                // Episodes are not read back first, so the written row carries only the mapper's
                // output plus the new position and duration.
                localAssetDao.insertOrUpdateUser(
                    localAssetMapper.mapToLocalAssetUser(
                        asset
                    )
                        .copy(
                            progressInSeconds = position,
                            duration = duration,
                        )
                )
            }

            else -> {}
        }
    }

    override suspend fun updateFavorite(asset: Asset, isFavorite: Boolean) {
        // This is the same live-movie guard as for progress, so favoriting a live movie is a
        // silent no-op.
        if (isLiveContent(asset)) return

        when (asset) {
            is Movie -> {
                // Reading the existing row keeps its stored progress and duration when only the
                // flag changes. Without this read, the row would hold whatever the mapper derives
                // from the asset instead.
                val movie = localAssetDao.getMovieUser(asset.id)?.copy(isFavorite = isFavorite)
                    ?: localAssetMapper.mapToLocalAssetUser(asset)
                        .copy(isFavorite = isFavorite)
                localAssetDao.insertOrUpdateUser(
                    movie
                )
            }

            is Show -> {
                // Shows and channels are rebuilt from the mapper every time, with no read of an
                // existing row. Episodes fall to the else branch, so this method never favorites
                // them.
                localAssetDao.insertOrUpdateUser(
                    localAssetMapper.mapToLocalAssetUser(asset)
                        .copy(isFavorite = isFavorite)
                )
            }

            is Channel -> {
                localAssetDao.insertOrUpdateUser(
                    localAssetMapper.mapToLocalAssetUser(asset)
                        .copy(isFavorite = isFavorite)
                )
            }

            else -> {}
        }
    }

    /**
     * Each order is the asset's index in the incoming list, counted before unsupported types are
     * removed, so gaps can appear. For example, [Movie, Trailer, Show] stores orders 0 and 2.
     */
    override suspend fun updateList(domainAssets: List<Asset>) {
        val localAssetsUser = domainAssets.mapIndexed { index, asset ->
            when (asset) {
                is Movie -> localAssetMapper.mapToLocalAssetUser(
                    asset,
                    order = index
                )

                is Show -> localAssetMapper.mapToLocalAssetUser(
                    asset,
                    order = index
                )

                is Channel -> localAssetMapper.mapToLocalAssetUser(
                    asset,
                    order = index
                )

                is Episode -> localAssetMapper.mapToLocalAssetUser(
                    asset,
                    order = index
                )

                else -> null
            }
        }
        // All rows reach the DAO in one call, so an empty input still makes the call, with an
        // empty list.
        localAssetDao.insertOrUpdateListUser(localAssetsUser.filterNotNull())
    }

    /**
     * Only a Movie with isLive set counts as live; every other asset type returns false.
     */
    private fun isLiveContent(asset: Asset) = (asset as? Movie)?.isLive == true

    /**
     * Read on every access, so each mapping uses the image resizer URL from the current
     * configuration value. The cast assumes the injected data source is
     * AppStartupRepository; any other implementation throws ClassCastException
     * here.
     */
    val cloudinaryUrl: String
        get() =
            (applicationConfigurationDataSource as AppStartupRepository).mikaConfigState.value.services.imageResizerServiceUrl
}
