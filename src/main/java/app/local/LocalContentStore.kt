/*
 * Declares the local store for catalogue content and the user's favourite and watched data. Reads
 * return Flows for callers to collect, and writes are suspend calls. Paged reads take an offset
 * and a size and return PagedContent. Writes take either whole cached response pages or single
 * assets, seasons and recommendation lists.
 */
package app.local

import app.cache.paged.PagedResponseAssetCache
import app.cache.paged.PagedResponseEpisodeCache
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.RecommendationEntity
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import kotlinx.coroutines.flow.Flow
import paging.PagedContent

/**
 * Contract for locally cached content and user data (source form of LocalContentStore.java).
 */
interface LocalContentStore {

    fun getTvShow(id: String): Flow<Show?>

    /**
     * The limit and offset arguments page the episodes of one season within one show, and
     * isReverse reverses the sort order.
     */
    fun episodesBySeasonId(
        showId: String,
        seasonId: String,
        isReverse: Boolean,
        offset: Int,
        limit: Int,
    ): Flow<PagedContent<Episode>>

    /**
     * Takes a whole cached episode response page rather than single episodes.
     */
    suspend fun insertEpisodesPage(cache: PagedResponseEpisodeCache)

    suspend fun insertOrUpdateTvSeason(season: Season)

    suspend fun insertOrUpdateContentFromQuery(page: PagedResponseAssetCache)

    suspend fun deleteUserData()

    fun getTrailer(id: String): Flow<Trailer?>

    /**
     * Keyed by recommendation id and language together; the emitted list may hold null entries.
     */
    fun getRecommendations(recommendationId: String, language: String): Flow<List<RecommendationEntity?>>

    fun getEpisode(id: String): Flow<Episode?>

    fun getMovie(id: String): Flow<Movie?>

    /**
     * Here offset comes before the page size, the reverse of the order in episodesBySeasonId.
     */
    fun getContentFromQuery(query: String, offset: Int, pageSize: Int): Flow<PagedContent<Asset>>

    suspend fun insertOrUpdateTrailer(trailer: Trailer)

    suspend fun insertRecommendations(recommendations: List<RecommendationEntity>)

    suspend fun insertOrUpdateEpisode(episode: Episode)

    suspend fun insertOrUpdateTvShow(show: Show)

    suspend fun insertOrUpdateMovie(movie: Movie)

    /**
     * Emits a flag for the one content id rather than a list.
     */
    fun observeFavoriteContent(id: String): Flow<Boolean>

    fun observeFavoriteAssets(): Flow<List<MediaAsset?>>

    fun observeWatchedAssets(): Flow<List<MediaAsset?>>

    fun observeWatchedEpisodes(showId: String): Flow<List<Episode>>

    fun observeWatchedMovie(movieId: String): Flow<Movie?>

    /**
     * The caller passes the new flag explicitly, so a call sets the favourite state instead of
     * toggling it.
     */
    suspend fun updateFavorite(asset: Asset, isFavorite: Boolean)

    suspend fun updateList(domainAssets: List<Asset>)

    /**
     * Same element type as getRecommendations, but keyed by asset id rather than recommendation
     * id.
     */
    fun getAssetRecommendations(assetId: String, language: String): Flow<List<RecommendationEntity?>>
}
