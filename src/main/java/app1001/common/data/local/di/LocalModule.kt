/*
 * Wires the local storage layer into Hilt's application-wide singleton graph. Three interface
 * bindings hand out the data source implementations. One Room database, named by DATABASE_NAME, is
 * built once and supplies both DAOs. The database carries an ordered chain of schema migrations
 * from version 7 to 11, and each migration applies the same change to user_local_asset and
 * anon_local_asset so the two tables keep matching columns.
 */
package app1001.common.data.local.di

import analytics.LocalAnalyticsDataSourceHelper
import android.content.Context
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app1001.common.data.local.LocalDatabase
import app1001.common.data.local.dao.LocalAssetDao
import app1001.common.data.local.dao.RecommendationDao
import app1001.common.data.local.datasource.LocalAnalyticsDataSourceHelperImpl
import app1001.common.data.local.datasource.LocalDataSourceImpl
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import app.local.LocalContentStore
import app.local.UserSessionStore
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class LocalModule {

    @Binds
    @Singleton
    abstract fun bindLocalDataSource(localDataSource: LocalDataSourceImpl): LocalContentStore

    @Binds
    @Singleton
    abstract fun bindLocalUserAccountDataSource(
        localUserAccountDataSource: LocalUserAuthDataSourceImpl,
    ): UserSessionStore

    @Binds
    @Singleton
    abstract fun bindAnalyticsEventRepository(
        localUserAccountDataSource: LocalAnalyticsDataSourceHelperImpl,
    ): LocalAnalyticsDataSourceHelper

    companion object {
        private const val DATABASE_NAME = "local_asset"
        /**
         * Existing rows get the default '[]' because SQLite requires a default when a NOT NULL
         * column is added to a table that already holds rows.
         */
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE user_local_asset ADD COLUMN cue_points TEXT NOT NULL DEFAULT '[]'")
                database.execSQL("ALTER TABLE anon_local_asset ADD COLUMN cue_points TEXT NOT NULL DEFAULT '[]'")

            }
        }
        /**
         * Removes the column that MIGRATION_7_8 added. Both statements run inside one runCatching
         * block, so if the first DROP fails, the second is skipped as well.
         */
        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Errors are swallowed so the migration itself never fails.
                runCatching {
                    database.execSQL("ALTER TABLE user_local_asset DROP COLUMN cue_points")
                    database.execSQL("ALTER TABLE anon_local_asset DROP COLUMN cue_points")
                }

            }
        }
        /**
         * As in MIGRATION_8_9, any SQL error is discarded and migrate returns normally, and a
         * failure in the first statement also skips the second.
         */
        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                runCatching {
                    database.execSQL("ALTER TABLE user_local_asset ADD COLUMN 'is_premium' TEXT NOT NULL DEFAULT 'false'")
                    database.execSQL("ALTER TABLE anon_local_asset ADD COLUMN 'is_premium' TEXT NOT NULL DEFAULT 'false'")
                }
            }
        }
        /**
         * Existing rows receive an empty genres string, and errors are discarded the same way as
         * in the two previous migrations.
         */
        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                runCatching {
                    database.execSQL("ALTER TABLE user_local_asset ADD COLUMN 'genres' TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE anon_local_asset ADD COLUMN 'genres' TEXT NOT NULL DEFAULT ''")
                }

            }
        }

        @Provides
        @Singleton
        fun provideLocalDatabase(
            @ApplicationContext context: Context,
        ): LocalDatabase {
            // Room runs the registered migrations in sequence from the stored version, so a
            // database at version 8 applies 8→9, then 9→10, then 10→11.
            return Room.databaseBuilder(
                context,
                LocalDatabase::class.java,
                DATABASE_NAME
            )
                .addMigrations(
                    MIGRATION_7_8,
                    MIGRATION_8_9,
                    MIGRATION_9_10,
                    MIGRATION_10_11
                )
                .build()
        }

        /**
         * Both DAOs come from the one singleton LocalDatabase, so they share that instance.
         */
        @Provides
        @Singleton
        fun provideLocalAssetDao(db: LocalDatabase): LocalAssetDao = db.assetDao()

        @Provides
        @Singleton
        fun provideRecommendationDao(db: LocalDatabase): RecommendationDao =
            db.recommendationDao()
    }
}
