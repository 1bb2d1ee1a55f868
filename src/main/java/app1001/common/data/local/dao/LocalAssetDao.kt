/*
 * Room data access for the local cache of movies, shows, seasons, episodes and trailers, for paged
 * episode and query-result caches, and for per-user asset state in the localAssets table. Methods
 * that return Flow are observed queries: Room re-runs them and emits again whenever a table they
 * read changes, so a write through any insert method here reaches current collectors. Suspend
 * methods are one-shot reads or writes. Every insert uses REPLACE, so writing a row whose primary
 * key already exists swaps in the new row instead of failing, and deleteAllUser clears only the
 * per-user state, leaving the cached content tables intact.
 */
package app1001.common.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

import app.cache.paged.EpisodesBySeasonId
import app.cache.paged.PagedResponseAssetCache
import app.cache.paged.PagedResponseEpisodeCache

import kotlinx.coroutines.flow.Flow

import app1001.common.data.local.model.LocalAssetType
import app1001.common.data.local.model.UserLocalAssetEntity
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer

@Dao
interface LocalAssetDao {
    @Query("SELECT * FROM movies where id = :id")
    fun getMovie(id: String): Flow<Movie?>

    @Query("SELECT * FROM shows where id = :id")
    fun getShow(id: String): Flow<Show?>

    @Query("SELECT * FROM seasons where showId = :id")
    fun getSeason(id: String): Flow<Season?>

    @Query("SELECT * FROM episodes where id = :id")
    fun getEpisode(id: String): Flow<Episode?>

    @Query("SELECT * FROM trailers where id = :id")
    fun getTrailer(id: String): Flow<Trailer?>

    // isReverse switches the episode order between descending and ascending
    @Transaction
    @Query("SELECT * FROM episodesBySeasonId where showId = :showId AND seasonId = :seasonId ORDER BY CASE WHEN :isReverse = 1 THEN episodeNumber END DESC, CASE WHEN :isReverse = 0 THEN episodeNumber END ASC")
    fun getEpisodesBySeasonId(
        showId: String,
        seasonId: String,
        isReverse: Boolean,
    ): Flow<EpisodesBySeasonId?>

    /**
     * The Boolean isReverse binds as 1 or 0. For true, the first CASE yields episodeNumber and
     * sorts descending, while the second yields NULL for every row and has no effect; for false
     * the roles swap. Example: offset 20 with pageSize 10 returns the 21st to 30th rows in that
     * order.
     */
    @Transaction
    @Query("SELECT * FROM episodesBySeasonId where showId = :showId AND seasonId = :seasonId ORDER BY CASE WHEN :isReverse = 1 THEN episodeNumber END DESC, CASE WHEN :isReverse = 0 THEN episodeNumber END ASC LIMIT :pageSize OFFSET :offset")
    fun getEpisodesPage(
        showId: String,
        seasonId: String,
        isReverse: Boolean,
        offset: Int,
        pageSize: Int,
    ): Flow<PagedResponseEpisodeCache?>

    /**
     * Matches the query string exactly and skips offset rows before taking at most pageSize;
     * offset 0 with pageSize 20 gives the first page of up to 20 rows.
     */
    @Transaction
    @Query("SELECT * FROM contentFromQuery where query = :query LIMIT :pageSize OFFSET :offset")
    fun getContentFromQuery(
        query: String,
        offset: Int,
        pageSize: Int,
    ): Flow<PagedResponseAssetCache?>


    /**
     * Matches on id alone, whatever the assetType, and emits null while no such row exists.
     */
    @Query("SELECT * FROM localAssets where id = :id")
    fun observeWatchedMovieUser(id: String): Flow<UserLocalAssetEntity?>

    /**
     * The default assetType limits the match to movie rows, so an episode row with the same id
     * returns null.
     */
    @Query("SELECT * FROM localAssets where id = :id and assetType = :assetType")
    suspend fun getMovieUser(id: String, assetType: LocalAssetType = LocalAssetType.MOVIE): UserLocalAssetEntity?

    @Query("SELECT * FROM localAssets where id = :id and assetType = :assetType")
    suspend fun getEpisodeUser(id: String, assetType: LocalAssetType = LocalAssetType.EPISODE): UserLocalAssetEntity?

    @Query("SELECT * FROM localAssets where assetType = :assetType")
    fun observeWatchedEpisodesByShowUser(
        assetType: LocalAssetType = LocalAssetType.EPISODE,
    ): Flow<List<UserLocalAssetEntity>?>

    @Query("SELECT * FROM localAssets where assetType = :assetType AND recommendationType = :showId")
    suspend fun getWatchedEpisodesUser(
        showId: String,
        assetType: LocalAssetType = LocalAssetType.EPISODE,
    ): List<UserLocalAssetEntity>?

    @Query("SELECT * FROM localAssets WHERE isFavorite = 1 ORDER BY timeWatched DESC LIMIT 10")
    fun observeFavoritesUser(): Flow<List<UserLocalAssetEntity>?>

    /**
     * One-shot counterpart of observeFavoritesUser: at most 10 favorites, most recently watched
     * first.
     */
    @Query("SELECT * FROM localAssets WHERE isFavorite = 1 ORDER BY timeWatched DESC LIMIT 10")
    suspend fun getFavoritesUser(): List<UserLocalAssetEntity>?

    @Query("SELECT isFavorite FROM localAssets where id = :id")
    fun observeFavoriteUser(id: String): Flow<Boolean?>

    @Query("SELECT * FROM localAssets WHERE isWatched = 1 ORDER BY timeWatched DESC LIMIT 10")
    fun observeLatestWatchedItemsUser(): Flow<List<UserLocalAssetEntity>?>

    /**
     * REPLACE deletes any existing row with the same primary key and then inserts this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addOrUpdateMovie(movie: Movie)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addOrUpdateShow(show: Show)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addOrUpdateSeason(season: Season)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addOrUpdateEpisode(episode: Episode)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun addOrUpdateTrailer(trailer: Trailer)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateEpisodes(episodesBySeasonId: EpisodesBySeasonId)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateEpisodesPage(page: PagedResponseEpisodeCache)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateContentFromQuery(page: PagedResponseAssetCache)

    /**
     * The whole list is written inside one transaction, so observers see either none of it or all
     * of it.
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateListUser(localAssetList: List<UserLocalAssetEntity>)

    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateUser(
        localAsset: UserLocalAssetEntity,
    )

    @Query("DELETE FROM localAssets")
    suspend fun deleteAllUser()
}
