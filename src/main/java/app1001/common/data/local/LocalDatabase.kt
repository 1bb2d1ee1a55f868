package app1001.common.data.local

import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import app1001.common.data.local.dao.LocalAssetDao
import app1001.common.data.local.dao.RecommendationDao

/**
 * The local asset cache. Room builds LocalDatabase_Impl for it (found by name next to this class),
 * which holds the schema, the open helper and one DAO of each kind.
 */
@TypeConverters(Converters::class)
abstract class LocalDatabase : RoomDatabase() {
    abstract fun assetDao(): LocalAssetDao

    abstract fun recommendationDao(): RecommendationDao
}
