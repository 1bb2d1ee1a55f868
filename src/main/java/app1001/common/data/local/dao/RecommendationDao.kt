/*
 * Room access to the RECOMMENDATIONS table, filtered by recommendation id or asset id plus
 * language. Reads are Flows that re-emit on table changes and come ordered by recommendationIndex,
 * and deleteData empties the table for every language.
 */
package app1001.common.data.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import kotlinx.coroutines.flow.Flow

import app1001.common.domain.model.RecommendationEntity

@Dao
interface RecommendationDao {

    @Query(
        "SELECT * FROM RECOMMENDATIONS " +
                "WHERE recommendationId = :recommendationId and language = :language " +
                "ORDER BY recommendationIndex"
    )
    fun getRecommendations(recommendationId: String, language: String): Flow<List<RecommendationEntity?>>

    /**
     * Returns only rows whose recommendationType is the literal ASSET_RECOMMENDATION, matched on
     * the asset's own id rather than on recommendationId.
     */
    @Query(
        "SELECT * FROM RECOMMENDATIONS " +
                "WHERE id = :assetId and recommendationType = 'ASSET_RECOMMENDATION' and language = :language " +
                "ORDER BY recommendationIndex"
    )
    fun getAssetRecommendations(assetId: String, language: String): Flow<List<RecommendationEntity?>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(recommendations: List<RecommendationEntity>)

    @Query("DELETE FROM RECOMMENDATIONS")
    suspend fun deleteData()
}
