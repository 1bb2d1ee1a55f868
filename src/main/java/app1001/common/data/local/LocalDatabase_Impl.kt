/*
 * Builds the SQLite store behind LocalDatabase and hands out its two DAOs. createOpenHelper wraps
 * a RoomOpenHelper whose Delegate does the schema work. On a fresh file the Delegate creates ten
 * tables plus room_master_table. On an upgrade it clears leftover FTS triggers, drops everything
 * when falling back destructively, and afterwards checks the tables one by one against expected
 * TableInfo values. onOpen stores the live handle in mDatabase and starts the InvalidationTracker
 * built by createInvalidationTracker; createAllTables, dropAllTables, createInvalidationTracker
 * and clearAllTables each list the same ten table names, and those lists have to stay in step.
 */
package app1001.common.data.local

import androidx.room.RoomOpenHelper

import androidx.room.migration.Migration

import androidx.room.util.TableInfo

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory

import android.content.Context

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenHelper.Delegate
import androidx.room.RoomOpenHelper.ValidationResult
import androidx.room.migration.AutoMigrationSpec

import app1001.common.data.local.dao.LocalAssetDao
import app1001.common.data.local.dao.LocalAssetDao_Impl
import app1001.common.data.local.dao.RecommendationDao
import app1001.common.data.local.dao.RecommendationDao_Impl

import io.sentry.android.sqlite.SentrySupportSQLiteOpenHelper

/**
 * Concrete LocalDatabase. Every member here works through the single SupportSQLiteOpenHelper that
 * createOpenHelper returns. RoomDatabase keeps that helper and exposes it as openHelper, which
 * clearAllTables uses.
 */
class LocalDatabase_Impl : LocalDatabase() {

    /**
     * Built once, on the first assetDao() call. Kotlin's default lazy is synchronized, so two
     * threads making that first call at the same moment still share one LocalAssetDao_Impl. The
     * DAO is handed this database object rather than a raw connection.
     */
    private val _localAssetDao: LocalAssetDao by lazy {
        LocalAssetDao_Impl(this)
    }

    /**
     * Uses the same once-only lazy construction as _localAssetDao, but it is tied to
     * recommendationDao(). If that accessor is never called, no RecommendationDao_Impl is ever
     * allocated.
     */
    private val _recommendationDao: RecommendationDao by lazy {
        RecommendationDao_Impl(this)
    }

    /**
     * RoomDatabase calls this with the builder's configuration and uses the returned helper for
     * every connection. The RoomOpenHelper built here acts as the SQLite callback that decides
     * whether to create, upgrade or just open the file. The framework helper made around it is
     * then wrapped by SentrySupportSQLiteOpenHelper.
     */
    public override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // The Delegate is constructed with schema version 26. A brand-new file goes through
        // createAllTables and then onCreate. A file stamped with a lower version goes through
        // onPreMigrate, then the migrations carried in config (or destructive fallback), then
        // onValidateSchema, then onPostMigrate. The two identical hash strings passed after the
        // Delegate are what RoomOpenHelper compares against room_master_table on every open.
        val openHelper: RoomOpenHelper =
                RoomOpenHelper(
                    config,
                    object : Delegate(26) {
                        // Runs for a file that has no schema yet, and again right after
                        // dropAllTables during a destructive upgrade. Every statement uses IF NOT
                        // EXISTS, so a table that already exists is left as it is instead of
                        // raising an error.
                        override fun createAllTables(db: SupportSQLiteDatabase) {
                            // user_local_asset is keyed by contentId alone, so a second row with
                            // the same contentId conflicts with the first; the conflict clause of
                            // the writing statement decides what happens. All 20 columns are NOT
                            // NULL, so every value must be supplied on insert. The column name
                            // order is wrapped in backticks because ORDER is an SQL keyword.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `user_local_asset` (`contentId` TEXT NOT NULL, `order` INTEGER NOT NULL, `assetTypeExternal` TEXT NOT NULL, `assetTypeInternal` TEXT NOT NULL, `description` TEXT NOT NULL, `duration` INTEGER NOT NULL, `episodeNumber` INTEGER NOT NULL, `imageBanner` TEXT NOT NULL, `imageLandscape` TEXT NOT NULL, `imagePortrait` TEXT NOT NULL, `progressInSeconds` INTEGER NOT NULL, `ratingMpaa` TEXT NOT NULL, `referenceId` TEXT NOT NULL, `requiredPackage` INTEGER NOT NULL, `seasonNumber` INTEGER NOT NULL, `title` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `lastWatchedAt` INTEGER NOT NULL, `localAssetType` TEXT NOT NULL, `isFamilySafe` INTEGER NOT NULL, PRIMARY KEY(`contentId`))")
                            // user_local_movie has 39 columns keyed by id. Only externalUrl,
                            // isExternalSource, requiredConsentCode, hlsStreamingDetails and
                            // mpegStreamingDetails accept NULL. Every other column must hold a
                            // value, including downloadProgress, which is declared REAL.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `user_local_movie` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `images` TEXT NOT NULL, `directors` TEXT NOT NULL, `country` TEXT NOT NULL, `producers` TEXT NOT NULL, `provider` TEXT NOT NULL, `casts` TEXT NOT NULL, `genres` TEXT NOT NULL, `parentalRatings` TEXT NOT NULL, `publishDate` INTEGER NOT NULL, `publishDateRaw` TEXT NOT NULL, `media` TEXT NOT NULL, `duration` INTEGER NOT NULL, `progressInSeconds` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `downloadProgress` REAL NOT NULL, `state` TEXT NOT NULL, `downloadBytes` INTEGER NOT NULL, `downloadPath` TEXT NOT NULL, `cuePoints` TEXT NOT NULL, `premiumContentType` TEXT NOT NULL, `externalUrl` TEXT, `isExternalSource` INTEGER, `isFamilySafe` INTEGER NOT NULL, `requiredConsentCode` TEXT, `externalId` TEXT NOT NULL, `reverseOrder` INTEGER NOT NULL, `liveStatus` TEXT NOT NULL, `hlsStreamingDetails` TEXT, `mpegStreamingDetails` TEXT, `drmDisabled` INTEGER NOT NULL, `assetType` TEXT NOT NULL, `containerId` TEXT NOT NULL, `referenceId` TEXT NOT NULL, `trailer` TEXT NOT NULL, `isLive` INTEGER NOT NULL, `isComingSoonContent` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                            // user_local_episode has the movie table's columns except trailer,
                            // isLive and isComingSoonContent. It adds showId, showTitle,
                            // seasonNumber, seasonId, episodeNumber and lastWatchedAt, for 42
                            // columns keyed by id. Only id is indexed (through the primary key),
                            // so a filter on showId or seasonId makes SQLite scan the whole table.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `user_local_episode` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `images` TEXT NOT NULL, `directors` TEXT NOT NULL, `country` TEXT NOT NULL, `producers` TEXT NOT NULL, `provider` TEXT NOT NULL, `casts` TEXT NOT NULL, `genres` TEXT NOT NULL, `parentalRatings` TEXT NOT NULL, `publishDate` INTEGER NOT NULL, `publishDateRaw` TEXT NOT NULL, `media` TEXT NOT NULL, `duration` INTEGER NOT NULL, `progressInSeconds` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `downloadProgress` REAL NOT NULL, `state` TEXT NOT NULL, `downloadBytes` INTEGER NOT NULL, `downloadPath` TEXT NOT NULL, `cuePoints` TEXT NOT NULL, `premiumContentType` TEXT NOT NULL, `externalUrl` TEXT, `isExternalSource` INTEGER, `isFamilySafe` INTEGER NOT NULL, `requiredConsentCode` TEXT, `externalId` TEXT NOT NULL, `reverseOrder` INTEGER NOT NULL, `liveStatus` TEXT NOT NULL, `containerId` TEXT NOT NULL, `hlsStreamingDetails` TEXT, `mpegStreamingDetails` TEXT, `drmDisabled` INTEGER NOT NULL, `assetType` TEXT NOT NULL, `referenceId` TEXT NOT NULL, `showId` TEXT NOT NULL, `showTitle` TEXT NOT NULL, `seasonNumber` INTEGER NOT NULL, `seasonId` TEXT NOT NULL, `episodeNumber` INTEGER NOT NULL, `lastWatchedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                            // user_local_show has 41 columns: the movie set minus isLive, plus
                            // subtype, seasonCount and seasons. seasons is NOT NULL TEXT, so a
                            // show row must carry some text there even when no seasons are known.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `user_local_show` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `images` TEXT NOT NULL, `directors` TEXT NOT NULL, `country` TEXT NOT NULL, `producers` TEXT NOT NULL, `provider` TEXT NOT NULL, `casts` TEXT NOT NULL, `genres` TEXT NOT NULL, `publishDate` INTEGER NOT NULL, `publishDateRaw` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `parentalRatings` TEXT NOT NULL, `media` TEXT NOT NULL, `duration` INTEGER NOT NULL, `progressInSeconds` INTEGER NOT NULL, `downloadProgress` REAL NOT NULL, `state` TEXT NOT NULL, `downloadBytes` INTEGER NOT NULL, `downloadPath` TEXT NOT NULL, `cuePoints` TEXT NOT NULL, `premiumContentType` TEXT NOT NULL, `externalUrl` TEXT, `isExternalSource` INTEGER, `isFamilySafe` INTEGER NOT NULL, `requiredConsentCode` TEXT, `externalId` TEXT NOT NULL, `reverseOrder` INTEGER NOT NULL, `liveStatus` TEXT NOT NULL, `containerId` TEXT NOT NULL, `hlsStreamingDetails` TEXT, `mpegStreamingDetails` TEXT, `drmDisabled` INTEGER NOT NULL, `assetType` TEXT NOT NULL, `referenceId` TEXT NOT NULL, `subtype` TEXT NOT NULL, `trailer` TEXT NOT NULL, `isComingSoonContent` INTEGER NOT NULL, `seasonCount` INTEGER NOT NULL, `seasons` TEXT NOT NULL, PRIMARY KEY(`id`))")
                            // user_local_season has 20 columns and none of the credit, date,
                            // media, download or streaming columns. episodes is NOT NULL TEXT and
                            // episodeCount is a separate NOT NULL INTEGER; nothing in the schema
                            // forces the two to agree.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `user_local_season` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `images` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `cuePoints` TEXT NOT NULL, `premiumContentType` TEXT NOT NULL, `externalUrl` TEXT, `isExternalSource` INTEGER, `isFamilySafe` INTEGER NOT NULL, `requiredConsentCode` TEXT, `reverseOrder` INTEGER NOT NULL, `liveStatus` TEXT NOT NULL, `containerId` TEXT NOT NULL, `assetType` TEXT NOT NULL, `referenceId` TEXT NOT NULL, `seasonNumber` INTEGER NOT NULL, `showId` TEXT NOT NULL, `episodes` TEXT NOT NULL, `episodeCount` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                            // user_local_trailer has the movie layout without trailer, isLive and
                            // isComingSoonContent, plus a NOT NULL trailerId: 37 columns keyed by
                            // id. containerId sits earlier in the column order than in the movie
                            // table. Validation does not care about that, because columns are
                            // matched by name.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `user_local_trailer` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `images` TEXT NOT NULL, `directors` TEXT NOT NULL, `country` TEXT NOT NULL, `producers` TEXT NOT NULL, `provider` TEXT NOT NULL, `casts` TEXT NOT NULL, `genres` TEXT NOT NULL, `parentalRatings` TEXT NOT NULL, `publishDate` INTEGER NOT NULL, `publishDateRaw` TEXT NOT NULL, `media` TEXT NOT NULL, `duration` INTEGER NOT NULL, `progressInSeconds` INTEGER NOT NULL, `isFavorite` INTEGER NOT NULL, `downloadProgress` REAL NOT NULL, `state` TEXT NOT NULL, `downloadBytes` INTEGER NOT NULL, `downloadPath` TEXT NOT NULL, `cuePoints` TEXT NOT NULL, `premiumContentType` TEXT NOT NULL, `externalUrl` TEXT, `isExternalSource` INTEGER, `isFamilySafe` INTEGER NOT NULL, `requiredConsentCode` TEXT, `externalId` TEXT NOT NULL, `containerId` TEXT NOT NULL, `reverseOrder` INTEGER NOT NULL, `liveStatus` TEXT NOT NULL, `hlsStreamingDetails` TEXT, `mpegStreamingDetails` TEXT, `drmDisabled` INTEGER NOT NULL, `assetType` TEXT NOT NULL, `referenceId` TEXT NOT NULL, `trailerId` TEXT NOT NULL, PRIMARY KEY(`id`))")
                            // user_local_recommendations is the only content table with a
                            // two-column key: id first, then language. One id can therefore be
                            // stored once per language. For example, ("a","en") and ("a","fr") can
                            // both exist, while a second ("a","en") conflicts with the first.
                            // recommendationId and assetId are nullable.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `user_local_recommendations` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `images` TEXT NOT NULL, `isFavorite` INTEGER NOT NULL, `cuePoints` TEXT NOT NULL, `premiumContentType` TEXT NOT NULL, `externalUrl` TEXT, `isExternalSource` INTEGER, `isFamilySafe` INTEGER NOT NULL, `requiredConsentCode` TEXT, `containerId` TEXT NOT NULL, `reverseOrder` INTEGER NOT NULL, `liveStatus` TEXT NOT NULL, `assetType` TEXT NOT NULL, `language` TEXT NOT NULL, `recommendationId` TEXT, `assetId` TEXT, PRIMARY KEY(`id`, `language`))")
                            // content_pages keeps one row per (mQuery, mOffset, pageSize). With
                            // query "q" and pageSize 20, offsets 0 and 20 are two rows. Writing
                            // offset 0 again with pageSize 10 adds a third row rather than
                            // replacing the first, because pageSize is part of the key.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `content_pages` (`mQuery` TEXT NOT NULL, `items` TEXT NOT NULL, `mOffset` INTEGER NOT NULL, `pageSize` INTEGER NOT NULL, `hasMorePage` INTEGER NOT NULL, PRIMARY KEY(`mQuery`, `mOffset`, `pageSize`))")
                            // user_local_episode_for_season keeps one row per (showId, seasonId,
                            // isReverse). A forward list and a reversed list for the same season
                            // are separate rows, and each list is held entirely in the single
                            // episodes TEXT cell.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `user_local_episode_for_season` (`showId` TEXT NOT NULL, `seasonId` TEXT NOT NULL, `isReverse` INTEGER NOT NULL, `episodes` TEXT NOT NULL, PRIMARY KEY(`showId`, `seasonId`, `isReverse`))")
                            // episode_pages has a five-column key: showId, seasonId, isReverse,
                            // mOffset, pageSize. Two rows are distinct if any one of these
                            // differs. For example, the same season and offset stored once with
                            // isReverse 0 and once with 1 gives two rows.
                            db.execSQL("CREATE TABLE IF NOT EXISTS `episode_pages` (`showId` TEXT NOT NULL, `seasonId` TEXT NOT NULL, `isReverse` INTEGER NOT NULL, `episodes` TEXT NOT NULL, `mOffset` INTEGER NOT NULL, `pageSize` INTEGER NOT NULL, `hasMorePage` INTEGER NOT NULL, PRIMARY KEY(`showId`, `seasonId`, `isReverse`, `mOffset`, `pageSize`))")
                            // room_master_table holds the schema identity hash that RoomOpenHelper
                            // reads each time the file opens. It is not among the ten tables that
                            // this class drops, clears or tracks, so it survives both
                            // clearAllTables and dropAllTables.
                            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                            // INSERT OR REPLACE on the fixed id always leaves a single row, so
                            // running createAllTables again after a destructive drop overwrites
                            // the stored hash instead of adding another. The literal must equal
                            // the hash strings handed to RoomOpenHelper; otherwise the next open
                            // fails Room's identity check with an IllegalStateException.
                            db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a588921425c097a530771cd279c528f2')")
                        }

                        // RoomOpenHelper calls this when an upgrade has no migration path and
                        // destructive fallback is allowed, then calls createAllTables. The order
                        // of the DROP statements does not matter, because none of the ten tables
                        // declares a foreign key.
                        override fun dropAllTables(db: SupportSQLiteDatabase) {
                            // IF EXISTS lets the drops succeed on a file where some of these
                            // tables were never created, such as one written by an older schema
                            // that lacked a table.
                            db.execSQL("DROP TABLE IF EXISTS `user_local_asset`")
                            db.execSQL("DROP TABLE IF EXISTS `user_local_movie`")
                            db.execSQL("DROP TABLE IF EXISTS `user_local_episode`")
                            db.execSQL("DROP TABLE IF EXISTS `user_local_show`")
                            db.execSQL("DROP TABLE IF EXISTS `user_local_season`")
                            db.execSQL("DROP TABLE IF EXISTS `user_local_trailer`")
                            db.execSQL("DROP TABLE IF EXISTS `user_local_recommendations`")
                            db.execSQL("DROP TABLE IF EXISTS `content_pages`")
                            db.execSQL("DROP TABLE IF EXISTS `user_local_episode_for_season`")
                            db.execSQL("DROP TABLE IF EXISTS `episode_pages`")
                            // mCallbacks is the list of callbacks registered on the builder. It is
                            // null when none were added, and the check below handles that case.
                            val _callbacks: List<RoomDatabase.Callback>? =
                                this@LocalDatabase_Impl.mCallbacks
                            if (_callbacks != null) {
                                for (_callback: RoomDatabase.Callback
                                in _callbacks) {
                                    // Each callback runs after all ten tables are gone but before
                                    // createAllTables rebuilds them. A callback that queries these
                                    // tables here will find none of them.
                                    _callback.onDestructiveMigration(db)
                                }
                            }
                        }

                        // RoomOpenHelper calls this right after createAllTables on a new file, so
                        // the callbacks see empty, freshly created tables.
                        override fun onCreate(db: SupportSQLiteDatabase) {
                            val _callbacks: List<RoomDatabase.Callback>? =
                                this@LocalDatabase_Impl.mCallbacks
                            if (_callbacks != null) {
                                for (_callback: RoomDatabase.Callback
                                in _callbacks) {
                                    // Callbacks run in list order. An exception thrown by one
                                    // stops the remaining ones and propagates out of onCreate.
                                    _callback.onCreate(db)
                                }
                            }
                        }

                        // Runs on every open, after any create or upgrade work has finished and
                        // the identity hash has been checked.
                        override fun onOpen(db: SupportSQLiteDatabase) {
                            // The handle is stored first, so RoomDatabase's isOpen check and
                            // anything the callbacks below trigger already see the open database.
                            this@LocalDatabase_Impl.mDatabase = db
                            // Binds the tracker from createInvalidationTracker to this connection.
                            // It runs before the user onOpen callbacks, so the tracker is ready by
                            // the time they run.
                            internalInitInvalidationTracker(db)
                            val _callbacks: List<RoomDatabase.Callback>? =
                                this@LocalDatabase_Impl.mCallbacks
                            if (_callbacks != null) {
                                for (_callback: RoomDatabase.Callback
                                in _callbacks) {
                                    // Each callback receives the same db object that was just
                                    // stored in mDatabase.
                                    _callback.onOpen(db)
                                }
                            }
                        }

                        // Drops leftover FTS content sync triggers before a migration runs.
                        override fun onPreMigrate(db: SupportSQLiteDatabase) {
                            // All names are collected into a list, and the cursor is closed,
                            // before any DROP runs. The schema therefore never changes while
                            // sqlite_master is still being read.
                            val triggerNames: List<String> = buildList {
                                // use closes the cursor even if reading a row throws. The query
                                // returns every trigger in the file, whatever created it; the
                                // filtering happens in the loop below.
                                db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { c ->
                                    while (c.moveToNext()) {
                                        // Index 0 is the only selected column, name.
                                        add(c.getString(0))
                                    }
                                }
                            }
                            for (triggerName: String
                            in triggerNames) {
                                // The prefix test is case-sensitive (ignoreCase = false). A
                                // trigger named room_fts_content_sync_x_BEFORE_UPDATE is dropped,
                                // while ROOM_FTS_CONTENT_SYNC_x or audit_log is kept.
                                if (!triggerName.startsWith("room_fts_content_sync_", false)) {
                                    continue
                                }
                                // IF EXISTS keeps the loop from failing if a trigger has already
                                // disappeared after the list was read.
                                db.execSQL("DROP TRIGGER IF EXISTS ".plus(triggerName))
                            }
                        }

                        // Nothing runs here. RoomOpenHelper still calls it, after onValidateSchema
                        // has passed and before it records the identity hash.
                        override fun onPostMigrate(db: SupportSQLiteDatabase) {
                        }

                        // Checks the tables in a fixed order and returns on the first one that
                        // differs, so later tables go unchecked once one fails. Only a pass
                        // through all ten reaches the valid result at the end. Room turns an
                        // invalid result into an IllegalStateException carrying the message built
                        // here, which aborts opening the database.
                        override fun onValidateSchema(db: SupportSQLiteDatabase): ValidationResult {
                            // Sized for the 20 puts that follow. HashMap rounds 20 up to a 32-slot
                            // table whose resize threshold is 24 at the default 0.75 load factor,
                            // so it fills without rehashing.
                            val _columnsUserLocalAsset: HashMap<String, TableInfo.Column> =
                                HashMap<String, TableInfo.Column>(20)
                            // TableInfo.Column takes the name, declared type, not-null flag,
                            // 1-based primary-key position (0 when the column is outside the key),
                            // default value and origin. contentId gets position 1, matching
                            // PRIMARY KEY(`contentId`). A key position that disagrees with the
                            // file fails validation.
                            _columnsUserLocalAsset.put("contentId", TableInfo.Column(
                                "contentId",
                                "TEXT",
                                true,
                                1,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // The map key and column name is the bare word order. Backticks appear
                            // only in SQL text, where ORDER would otherwise be read as a keyword,
                            // so any hand-written SQL on this table must quote it the same way.
                            _columnsUserLocalAsset.put("order", TableInfo.Column(
                                "order",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // Room compares the affinity derived from this type string, not the
                            // exact spelling. TEXT here therefore also matches a column declared
                            // VARCHAR(20) on disk, while INTEGER or BLOB would not match.
                            _columnsUserLocalAsset.put("assetTypeExternal", TableInfo.Column(
                                "assetTypeExternal",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalAsset.put("assetTypeInternal", TableInfo.Column(
                                "assetTypeInternal",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // The default value is null with origin CREATED_FROM_ENTITY. Under
                            // TableInfo's comparison rules, a null default on the expected side
                            // does not require the file's column to lack a default. A column added
                            // with ALTER TABLE ... DEFAULT '' therefore still passes.
                            _columnsUserLocalAsset.put("description", TableInfo.Column(
                                "description",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // The not-null flag must match the file exactly. A column created
                            // without NOT NULL fails validation even if none of its stored values
                            // are NULL, and SQLite cannot add NOT NULL to an existing column
                            // without rebuilding the table.
                            _columnsUserLocalAsset.put("duration", TableInfo.Column(
                                "duration",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalAsset.put("episodeNumber", TableInfo.Column(
                                "episodeNumber",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalAsset.put("imageBanner", TableInfo.Column(
                                "imageBanner",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalAsset.put("imageLandscape", TableInfo.Column(
                                "imageLandscape",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalAsset.put("imagePortrait", TableInfo.Column(
                                "imagePortrait",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalAsset.put("progressInSeconds", TableInfo.Column(
                                "progressInSeconds",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalAsset.put("ratingMpaa", TableInfo.Column(
                                "ratingMpaa",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalAsset.put("referenceId", TableInfo.Column(
                                "referenceId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // requiredPackage is declared INTEGER. By the affinity rule, a column
                            // declared BIGINT or TINYINT on disk would also compare equal, since
                            // both names contain INT.
                            _columnsUserLocalAsset.put("requiredPackage", TableInfo.Column(
                                "requiredPackage",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalAsset.put("seasonNumber", TableInfo.Column(
                                "seasonNumber",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalAsset.put("title", TableInfo.Column(
                                "title",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalAsset.put("isFavorite", TableInfo.Column(
                                "isFavorite",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // lastWatchedAt appears only in this table and in user_local_episode,
                            // and is NOT NULL INTEGER in both.
                            _columnsUserLocalAsset.put("lastWatchedAt", TableInfo.Column(
                                "lastWatchedAt",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalAsset.put("localAssetType", TableInfo.Column(
                                "localAssetType",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalAsset.put("isFamilySafe", TableInfo.Column(
                                "isFamilySafe",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // No foreign keys are expected. An empty set passes only if
                            // TableInfo.read also finds none on the file, so a migration that adds
                            // a REFERENCES clause here would fail validation.
                            val _foreignKeysUserLocalAsset: MutableSet<TableInfo.ForeignKey> =
                                HashSet<TableInfo.ForeignKey>(0)
                            // No indices are expected either. TableInfo.read skips SQLite's
                            // automatic primary-key index, so the contentId key is not counted
                            // here, but an explicit CREATE INDEX left on this table by a migration
                            // would be.
                            val _indicesUserLocalAsset: MutableSet<TableInfo.Index> =
                                HashSet<TableInfo.Index>(0)
                            // The expected shape of user_local_asset. The comparison below uses
                            // its name, column map, foreign-key set and index set.
                            val _infoUserLocalAsset: TableInfo = TableInfo(
                                "user_local_asset", _columnsUserLocalAsset, _foreignKeysUserLocalAsset,
                                _indicesUserLocalAsset
                            )
                            val _existingUserLocalAsset: TableInfo = TableInfo.read(db,
                                "user_local_asset")
                            // Columns are matched by name, so the column order of the CREATE
                            // statement and the HashMap's iteration order play no part in the
                            // result.
                            if (!_infoUserLocalAsset.equals(_existingUserLocalAsset)) {
                                // The message names the table and its entity class path, then
                                // prints the expected and found shapes one after the other. A log
                                // therefore shows exactly which column or constraint differs.
                                return ValidationResult(
                                    false,
                                    "user_local_asset(app1001.common.data.local.model.UserLocalAssetEntity).\n" +
                                            " Expected:\n" + _infoUserLocalAsset + "\n" +
                                            " Found:\n" + _existingUserLocalAsset
                                )
                            }
                            // 39 entries, one per column of user_local_movie. They fit a 64-slot
                            // table with threshold 48 without a resize.
                            val _columnsUserLocalMovie: HashMap<String, TableInfo.Column> =
                                HashMap<String, TableInfo.Column>(39)
                            // As with contentId, id is the only key column, at position 1. The
                            // movie, episode, show, season and trailer tables are all keyed this
                            // way.
                            _columnsUserLocalMovie.put("id", TableInfo.Column(
                                "id",
                                "TEXT",
                                true,
                                1,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("title", TableInfo.Column(
                                "title",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("description", TableInfo.Column(
                                "description",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("images", TableInfo.Column(
                                "images",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("directors", TableInfo.Column(
                                "directors",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("country", TableInfo.Column(
                                "country",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("producers", TableInfo.Column(
                                "producers",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("provider", TableInfo.Column(
                                "provider",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("casts", TableInfo.Column(
                                "casts",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("genres", TableInfo.Column(
                                "genres",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("parentalRatings", TableInfo.Column(
                                "parentalRatings",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("publishDate", TableInfo.Column(
                                "publishDate",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("publishDateRaw", TableInfo.Column(
                                "publishDateRaw",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("media", TableInfo.Column(
                                "media",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("duration", TableInfo.Column(
                                "duration",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("progressInSeconds", TableInfo.Column(
                                "progressInSeconds",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("isFavorite", TableInfo.Column(
                                "isFavorite",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // downloadProgress is the only REAL column in this table. REAL
                            // affinity would also match FLOAT or DOUBLE on disk, but not INTEGER.
                            _columnsUserLocalMovie.put("downloadProgress", TableInfo.Column(
                                "downloadProgress",
                                "REAL",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("state", TableInfo.Column(
                                "state",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("downloadBytes", TableInfo.Column(
                                "downloadBytes",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("downloadPath", TableInfo.Column(
                                "downloadPath",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("cuePoints", TableInfo.Column(
                                "cuePoints",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("premiumContentType", TableInfo.Column(
                                "premiumContentType",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // notNull false matches the missing NOT NULL on externalUrl in the
                            // CREATE statement. The two must agree, and making the column non-null
                            // later needs a migration that rebuilds the table.
                            _columnsUserLocalMovie.put("externalUrl", TableInfo.Column(
                                "externalUrl",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // isExternalSource is an INTEGER column that allows NULL, unlike
                            // neighbours such as isFamilySafe. Code reading it must handle NULL as
                            // well as numbers.
                            _columnsUserLocalMovie.put("isExternalSource", TableInfo.Column(
                                "isExternalSource",
                                "INTEGER",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("isFamilySafe", TableInfo.Column(
                                "isFamilySafe",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // requiredConsentCode is nullable TEXT in every content table that has
                            // it: movies, episodes, shows, seasons, trailers and recommendations.
                            _columnsUserLocalMovie.put("requiredConsentCode", TableInfo.Column(
                                "requiredConsentCode",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("externalId", TableInfo.Column(
                                "externalId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("reverseOrder", TableInfo.Column(
                                "reverseOrder",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("liveStatus", TableInfo.Column(
                                "liveStatus",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // hlsStreamingDetails and mpegStreamingDetails are both nullable TEXT.
                            // A movie row may have either, both or neither of them filled.
                            _columnsUserLocalMovie.put("hlsStreamingDetails", TableInfo.Column(
                                "hlsStreamingDetails",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("mpegStreamingDetails", TableInfo.Column(
                                "mpegStreamingDetails",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // drmDisabled is NOT NULL INTEGER in the movie, episode, show and
                            // trailer tables. Seasons, recommendations and user_local_asset have
                            // no such column.
                            _columnsUserLocalMovie.put("drmDisabled", TableInfo.Column(
                                "drmDisabled",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("assetType", TableInfo.Column(
                                "assetType",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // containerId is NOT NULL TEXT in every content table except
                            // user_local_asset, which has no such column.
                            _columnsUserLocalMovie.put("containerId", TableInfo.Column(
                                "containerId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalMovie.put("referenceId", TableInfo.Column(
                                "referenceId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // trailer is NOT NULL TEXT in movies and shows. Episodes have no
                            // trailer column, and the trailer table has trailerId instead.
                            _columnsUserLocalMovie.put("trailer", TableInfo.Column(
                                "trailer",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // Of the ten tables, only user_local_movie has an isLive column.
                            _columnsUserLocalMovie.put("isLive", TableInfo.Column(
                                "isLive",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // isComingSoonContent exists only in the movie and show tables.
                            _columnsUserLocalMovie.put("isComingSoonContent", TableInfo.Column(
                                "isComingSoonContent",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            val _foreignKeysUserLocalMovie: MutableSet<TableInfo.ForeignKey> =
                                HashSet<TableInfo.ForeignKey>(0)
                            val _indicesUserLocalMovie: MutableSet<TableInfo.Index> =
                                HashSet<TableInfo.Index>(0)
                            val _infoUserLocalMovie: TableInfo = TableInfo("user_local_movie",
                                _columnsUserLocalMovie, _foreignKeysUserLocalMovie,
                                _indicesUserLocalMovie)
                            val _existingUserLocalMovie: TableInfo = TableInfo.read(db,
                                "user_local_movie")
                            // A file whose movie table lacks a column listed above, for example
                            // isLive, shows up here as a missing column and fails before any later
                            // table is read.
                            if (!_infoUserLocalMovie.equals(_existingUserLocalMovie)) {
                                return ValidationResult(
                                    false,
                                    "user_local_movie(app1001.common.domain.model.Movie).\n" +
                                            " Expected:\n" + _infoUserLocalMovie + "\n" +
                                            " Found:\n" + _existingUserLocalMovie
                                )
                            }
                            // 42 entries, the largest map in this method. It still fits a 64-slot
                            // table with threshold 48, so filling it causes no rehash.
                            val _columnsUserLocalEpisode: HashMap<String, TableInfo.Column> =
                                HashMap<String, TableInfo.Column>(42)
                            _columnsUserLocalEpisode.put("id", TableInfo.Column(
                                "id",
                                "TEXT",
                                true,
                                1,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("title", TableInfo.Column(
                                "title",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("description", TableInfo.Column(
                                "description",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("images", TableInfo.Column(
                                "images",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("directors", TableInfo.Column(
                                "directors",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("country", TableInfo.Column(
                                "country",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("producers", TableInfo.Column(
                                "producers",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("provider", TableInfo.Column(
                                "provider",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("casts", TableInfo.Column(
                                "casts",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("genres", TableInfo.Column(
                                "genres",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("parentalRatings", TableInfo.Column(
                                "parentalRatings",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("publishDate", TableInfo.Column(
                                "publishDate",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("publishDateRaw", TableInfo.Column(
                                "publishDateRaw",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("media", TableInfo.Column(
                                "media",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("duration", TableInfo.Column(
                                "duration",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("progressInSeconds", TableInfo.Column(
                                "progressInSeconds",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("isFavorite", TableInfo.Column(
                                "isFavorite",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("downloadProgress", TableInfo.Column(
                                "downloadProgress",
                                "REAL",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("state", TableInfo.Column(
                                "state",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("downloadBytes", TableInfo.Column(
                                "downloadBytes",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("downloadPath", TableInfo.Column(
                                "downloadPath",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("cuePoints", TableInfo.Column(
                                "cuePoints",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("premiumContentType", TableInfo.Column(
                                "premiumContentType",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("externalUrl", TableInfo.Column(
                                "externalUrl",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("isExternalSource", TableInfo.Column(
                                "isExternalSource",
                                "INTEGER",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("isFamilySafe", TableInfo.Column(
                                "isFamilySafe",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("requiredConsentCode", TableInfo.Column(
                                "requiredConsentCode",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // externalId is NOT NULL TEXT in episodes, as in movies, shows and
                            // trailers. Seasons and recommendations have no externalId.
                            _columnsUserLocalEpisode.put("externalId", TableInfo.Column(
                                "externalId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("reverseOrder", TableInfo.Column(
                                "reverseOrder",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("liveStatus", TableInfo.Column(
                                "liveStatus",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("containerId", TableInfo.Column(
                                "containerId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("hlsStreamingDetails", TableInfo.Column(
                                "hlsStreamingDetails",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("mpegStreamingDetails", TableInfo.Column(
                                "mpegStreamingDetails",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("drmDisabled", TableInfo.Column(
                                "drmDisabled",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("assetType", TableInfo.Column(
                                "assetType",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("referenceId", TableInfo.Column(
                                "referenceId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // showId and the seasonId below are plain non-key TEXT columns.
                            // Nothing ties them to user_local_show or user_local_season, so an
                            // episode row can exist whose show or season row is absent.
                            _columnsUserLocalEpisode.put("showId", TableInfo.Column(
                                "showId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("showTitle", TableInfo.Column(
                                "showTitle",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("seasonNumber", TableInfo.Column(
                                "seasonNumber",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("seasonId", TableInfo.Column(
                                "seasonId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("episodeNumber", TableInfo.Column(
                                "episodeNumber",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisode.put("lastWatchedAt", TableInfo.Column(
                                "lastWatchedAt",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            val _foreignKeysUserLocalEpisode: MutableSet<TableInfo.ForeignKey> =
                                HashSet<TableInfo.ForeignKey>(0)
                            val _indicesUserLocalEpisode: MutableSet<TableInfo.Index> =
                                HashSet<TableInfo.Index>(0)
                            val _infoUserLocalEpisode: TableInfo = TableInfo("user_local_episode",
                                _columnsUserLocalEpisode, _foreignKeysUserLocalEpisode,
                                _indicesUserLocalEpisode)
                            val _existingUserLocalEpisode: TableInfo = TableInfo.read(db,
                                "user_local_episode")
                            if (!_infoUserLocalEpisode.equals(_existingUserLocalEpisode)) {
                                return ValidationResult(
                                    false,
                                    "user_local_episode(app1001.common.domain.model.Episode).\n" +
                                            " Expected:\n" + _infoUserLocalEpisode + "\n" +
                                            " Found:\n" + _existingUserLocalEpisode
                                )
                            }
                            // 41 entries, sized for the same 64-slot table with threshold 48 as
                            // the movie map.
                            val _columnsUserLocalShow: HashMap<String, TableInfo.Column> =
                                HashMap<String, TableInfo.Column>(41)
                            _columnsUserLocalShow.put("id", TableInfo.Column(
                                "id",
                                "TEXT",
                                true,
                                1,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("title", TableInfo.Column(
                                "title",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("description", TableInfo.Column(
                                "description",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("images", TableInfo.Column(
                                "images",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("directors", TableInfo.Column(
                                "directors",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("country", TableInfo.Column(
                                "country",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("producers", TableInfo.Column(
                                "producers",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("provider", TableInfo.Column(
                                "provider",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("casts", TableInfo.Column(
                                "casts",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("genres", TableInfo.Column(
                                "genres",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("publishDate", TableInfo.Column(
                                "publishDate",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("publishDateRaw", TableInfo.Column(
                                "publishDateRaw",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // In user_local_show, isFavorite follows publishDateRaw in the CREATE
                            // column order, while in movies it follows progressInSeconds.
                            // Validation ignores this, but an INSERT that lists values by position
                            // without naming columns would not.
                            _columnsUserLocalShow.put("isFavorite", TableInfo.Column(
                                "isFavorite",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("parentalRatings", TableInfo.Column(
                                "parentalRatings",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("media", TableInfo.Column(
                                "media",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("duration", TableInfo.Column(
                                "duration",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("progressInSeconds", TableInfo.Column(
                                "progressInSeconds",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("downloadProgress", TableInfo.Column(
                                "downloadProgress",
                                "REAL",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("state", TableInfo.Column(
                                "state",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("downloadBytes", TableInfo.Column(
                                "downloadBytes",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("downloadPath", TableInfo.Column(
                                "downloadPath",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("cuePoints", TableInfo.Column(
                                "cuePoints",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("premiumContentType", TableInfo.Column(
                                "premiumContentType",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("externalUrl", TableInfo.Column(
                                "externalUrl",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("isExternalSource", TableInfo.Column(
                                "isExternalSource",
                                "INTEGER",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("isFamilySafe", TableInfo.Column(
                                "isFamilySafe",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("requiredConsentCode", TableInfo.Column(
                                "requiredConsentCode",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("externalId", TableInfo.Column(
                                "externalId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("reverseOrder", TableInfo.Column(
                                "reverseOrder",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("liveStatus", TableInfo.Column(
                                "liveStatus",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("containerId", TableInfo.Column(
                                "containerId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("hlsStreamingDetails", TableInfo.Column(
                                "hlsStreamingDetails",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("mpegStreamingDetails", TableInfo.Column(
                                "mpegStreamingDetails",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("drmDisabled", TableInfo.Column(
                                "drmDisabled",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("assetType", TableInfo.Column(
                                "assetType",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("referenceId", TableInfo.Column(
                                "referenceId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // subtype, seasonCount and seasons exist only in this table.
                            _columnsUserLocalShow.put("subtype", TableInfo.Column(
                                "subtype",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("trailer", TableInfo.Column(
                                "trailer",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("isComingSoonContent", TableInfo.Column(
                                "isComingSoonContent",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("seasonCount", TableInfo.Column(
                                "seasonCount",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalShow.put("seasons", TableInfo.Column(
                                "seasons",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            val _foreignKeysUserLocalShow: MutableSet<TableInfo.ForeignKey> =
                                HashSet<TableInfo.ForeignKey>(0)
                            val _indicesUserLocalShow: MutableSet<TableInfo.Index> =
                                HashSet<TableInfo.Index>(0)
                            val _infoUserLocalShow: TableInfo = TableInfo("user_local_show",
                                _columnsUserLocalShow, _foreignKeysUserLocalShow,
                                _indicesUserLocalShow)
                            val _existingUserLocalShow: TableInfo = TableInfo.read(db,
                                "user_local_show")
                            if (!_infoUserLocalShow.equals(_existingUserLocalShow)) {
                                return ValidationResult(
                                    false,
                                    "user_local_show(app1001.common.domain.model.Show).\n" +
                                            " Expected:\n" + _infoUserLocalShow + "\n" +
                                            " Found:\n" + _existingUserLocalShow
                                )
                            }
                            // 20 entries, fitting a 32-slot table with threshold 24.
                            val _columnsUserLocalSeason: HashMap<String, TableInfo.Column> =
                                HashMap<String, TableInfo.Column>(20)
                            _columnsUserLocalSeason.put("id", TableInfo.Column(
                                "id",
                                "TEXT",
                                true,
                                1,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("title", TableInfo.Column(
                                "title",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("description", TableInfo.Column(
                                "description",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("images", TableInfo.Column(
                                "images",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("isFavorite", TableInfo.Column(
                                "isFavorite",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("cuePoints", TableInfo.Column(
                                "cuePoints",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("premiumContentType", TableInfo.Column(
                                "premiumContentType",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("externalUrl", TableInfo.Column(
                                "externalUrl",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("isExternalSource", TableInfo.Column(
                                "isExternalSource",
                                "INTEGER",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("isFamilySafe", TableInfo.Column(
                                "isFamilySafe",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("requiredConsentCode", TableInfo.Column(
                                "requiredConsentCode",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // reverseOrder is NOT NULL INTEGER in every content table except
                            // user_local_asset. It is a separate column from isReverse, which is
                            // part of the key of the two episode list tables.
                            _columnsUserLocalSeason.put("reverseOrder", TableInfo.Column(
                                "reverseOrder",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("liveStatus", TableInfo.Column(
                                "liveStatus",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // Seasons store containerId and showId but neither the show's title
                            // nor its id as a key, so a season row stands on its own at the SQL
                            // level.
                            _columnsUserLocalSeason.put("containerId", TableInfo.Column(
                                "containerId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("assetType", TableInfo.Column(
                                "assetType",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("referenceId", TableInfo.Column(
                                "referenceId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("seasonNumber", TableInfo.Column(
                                "seasonNumber",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("showId", TableInfo.Column(
                                "showId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // episodes is NOT NULL TEXT here, in user_local_episode_for_season and
                            // in episode_pages. In all three the value sits in a single TEXT cell,
                            // with no row-per-episode structure in SQL.
                            _columnsUserLocalSeason.put("episodes", TableInfo.Column(
                                "episodes",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalSeason.put("episodeCount", TableInfo.Column(
                                "episodeCount",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            val _foreignKeysUserLocalSeason: MutableSet<TableInfo.ForeignKey> =
                                HashSet<TableInfo.ForeignKey>(0)
                            val _indicesUserLocalSeason: MutableSet<TableInfo.Index> =
                                HashSet<TableInfo.Index>(0)
                            val _infoUserLocalSeason: TableInfo = TableInfo("user_local_season",
                                _columnsUserLocalSeason, _foreignKeysUserLocalSeason,
                                _indicesUserLocalSeason)
                            val _existingUserLocalSeason: TableInfo = TableInfo.read(db,
                                "user_local_season")
                            if (!_infoUserLocalSeason.equals(_existingUserLocalSeason)) {
                                return ValidationResult(
                                    false,
                                    "user_local_season(app1001.common.domain.model.Season).\n" +
                                            " Expected:\n" + _infoUserLocalSeason + "\n" +
                                            " Found:\n" + _existingUserLocalSeason
                                )
                            }
                            // 37 entries, which also fit a 64-slot table with threshold 48.
                            val _columnsUserLocalTrailer: HashMap<String, TableInfo.Column> =
                                HashMap<String, TableInfo.Column>(37)
                            _columnsUserLocalTrailer.put("id", TableInfo.Column(
                                "id",
                                "TEXT",
                                true,
                                1,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("title", TableInfo.Column(
                                "title",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("description", TableInfo.Column(
                                "description",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("images", TableInfo.Column(
                                "images",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("directors", TableInfo.Column(
                                "directors",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("country", TableInfo.Column(
                                "country",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("producers", TableInfo.Column(
                                "producers",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("provider", TableInfo.Column(
                                "provider",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("casts", TableInfo.Column(
                                "casts",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("genres", TableInfo.Column(
                                "genres",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("parentalRatings", TableInfo.Column(
                                "parentalRatings",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("publishDate", TableInfo.Column(
                                "publishDate",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("publishDateRaw", TableInfo.Column(
                                "publishDateRaw",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("media", TableInfo.Column(
                                "media",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("duration", TableInfo.Column(
                                "duration",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("progressInSeconds", TableInfo.Column(
                                "progressInSeconds",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("isFavorite", TableInfo.Column(
                                "isFavorite",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("downloadProgress", TableInfo.Column(
                                "downloadProgress",
                                "REAL",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("state", TableInfo.Column(
                                "state",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("downloadBytes", TableInfo.Column(
                                "downloadBytes",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("downloadPath", TableInfo.Column(
                                "downloadPath",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("cuePoints", TableInfo.Column(
                                "cuePoints",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("premiumContentType", TableInfo.Column(
                                "premiumContentType",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("externalUrl", TableInfo.Column(
                                "externalUrl",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("isExternalSource", TableInfo.Column(
                                "isExternalSource",
                                "INTEGER",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("isFamilySafe", TableInfo.Column(
                                "isFamilySafe",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("requiredConsentCode", TableInfo.Column(
                                "requiredConsentCode",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("externalId", TableInfo.Column(
                                "externalId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("containerId", TableInfo.Column(
                                "containerId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("reverseOrder", TableInfo.Column(
                                "reverseOrder",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("liveStatus", TableInfo.Column(
                                "liveStatus",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("hlsStreamingDetails", TableInfo.Column(
                                "hlsStreamingDetails",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("mpegStreamingDetails", TableInfo.Column(
                                "mpegStreamingDetails",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("drmDisabled", TableInfo.Column(
                                "drmDisabled",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("assetType", TableInfo.Column(
                                "assetType",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalTrailer.put("referenceId", TableInfo.Column(
                                "referenceId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // trailerId is the only column found in no other table. It is NOT NULL
                            // but separate from the id key and has no unique constraint, so two
                            // rows with different ids may carry the same trailerId.
                            _columnsUserLocalTrailer.put("trailerId", TableInfo.Column(
                                "trailerId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            val _foreignKeysUserLocalTrailer: MutableSet<TableInfo.ForeignKey> =
                                HashSet<TableInfo.ForeignKey>(0)
                            val _indicesUserLocalTrailer: MutableSet<TableInfo.Index> =
                                HashSet<TableInfo.Index>(0)
                            val _infoUserLocalTrailer: TableInfo = TableInfo("user_local_trailer",
                                _columnsUserLocalTrailer, _foreignKeysUserLocalTrailer,
                                _indicesUserLocalTrailer)
                            val _existingUserLocalTrailer: TableInfo = TableInfo.read(db,
                                "user_local_trailer")
                            if (!_infoUserLocalTrailer.equals(_existingUserLocalTrailer)) {
                                return ValidationResult(
                                    false,
                                    "user_local_trailer(app1001.common.domain.model.Trailer).\n" +
                                            " Expected:\n" + _infoUserLocalTrailer + "\n" +
                                            " Found:\n" + _existingUserLocalTrailer
                                )
                            }
                            // 18 entries, the smallest of the content-table maps: 32 slots,
                            // threshold 24.
                            val _columnsUserLocalRecommendations: HashMap<String, TableInfo.Column> =
                                HashMap<String, TableInfo.Column>(18)
                            // id is at key position 1 of a two-column key; language follows at
                            // position 2.
                            _columnsUserLocalRecommendations.put("id", TableInfo.Column(
                                "id",
                                "TEXT",
                                true,
                                1,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("title", TableInfo.Column(
                                "title",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("description", TableInfo.Column(
                                "description",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("images", TableInfo.Column(
                                "images",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("isFavorite", TableInfo.Column(
                                "isFavorite",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("cuePoints", TableInfo.Column(
                                "cuePoints",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("premiumContentType", TableInfo.Column(
                                "premiumContentType",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("externalUrl", TableInfo.Column(
                                "externalUrl",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("isExternalSource", TableInfo.Column(
                                "isExternalSource",
                                "INTEGER",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("isFamilySafe", TableInfo.Column(
                                "isFamilySafe",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("requiredConsentCode", TableInfo.Column(
                                "requiredConsentCode",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("containerId", TableInfo.Column(
                                "containerId",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("reverseOrder", TableInfo.Column(
                                "reverseOrder",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("liveStatus", TableInfo.Column(
                                "liveStatus",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("assetType", TableInfo.Column(
                                "assetType",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // Position 2 puts language second in the key, matching PRIMARY
                            // KEY(`id`, `language`). A file whose key is declared (language, id)
                            // would fail, even though the same two columns are involved.
                            _columnsUserLocalRecommendations.put("language", TableInfo.Column(
                                "language",
                                "TEXT",
                                true,
                                2,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // recommendationId and the assetId below exist only in this table, and
                            // both allow NULL.
                            _columnsUserLocalRecommendations.put("recommendationId", TableInfo.Column(
                                "recommendationId",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalRecommendations.put("assetId", TableInfo.Column(
                                "assetId",
                                "TEXT",
                                false,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            val _foreignKeysUserLocalRecommendations: MutableSet<TableInfo.ForeignKey> =
                                HashSet<TableInfo.ForeignKey>(0)
                            val _indicesUserLocalRecommendations: MutableSet<TableInfo.Index> =
                                HashSet<TableInfo.Index>(0)
                            val _infoUserLocalRecommendations: TableInfo = TableInfo(
                                "user_local_recommendations", _columnsUserLocalRecommendations,
                                _foreignKeysUserLocalRecommendations, _indicesUserLocalRecommendations
                            )
                            val _existingUserLocalRecommendations: TableInfo = TableInfo.read(db,
                                "user_local_recommendations")
                            if (!_infoUserLocalRecommendations.equals(_existingUserLocalRecommendations)) {
                                return ValidationResult(
                                    false,
                                    "user_local_recommendations(app1001.common.domain.model.RecommendationEntity).\n" +
                                            " Expected:\n" + _infoUserLocalRecommendations + "\n" +
                                            " Found:\n" + _existingUserLocalRecommendations
                                )
                            }
                            // Five entries in an 8-slot table with threshold 6.
                            val _columnsContentPages: HashMap<String, TableInfo.Column> =
                                HashMap<String, TableInfo.Column>(5)
                            // mQuery is key position 1, with mOffset at 2 and pageSize at 3,
                            // matching the PRIMARY KEY clause of content_pages. items and
                            // hasMorePage sit outside the key.
                            _columnsContentPages.put("mQuery", TableInfo.Column(
                                "mQuery",
                                "TEXT",
                                true,
                                1,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // items is the only column besides the key columns and hasMorePage, so
                            // each row's whole set of items is one TEXT value.
                            _columnsContentPages.put("items", TableInfo.Column(
                                "items",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsContentPages.put("mOffset", TableInfo.Column(
                                "mOffset",
                                "INTEGER",
                                true,
                                2,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsContentPages.put("pageSize", TableInfo.Column(
                                "pageSize",
                                "INTEGER",
                                true,
                                3,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // hasMorePage is NOT NULL, so every stored row has to record it.
                            _columnsContentPages.put("hasMorePage", TableInfo.Column(
                                "hasMorePage",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            val _foreignKeysContentPages: MutableSet<TableInfo.ForeignKey> =
                                HashSet<TableInfo.ForeignKey>(0)
                            val _indicesContentPages: MutableSet<TableInfo.Index> =
                                HashSet<TableInfo.Index>(0)
                            val _infoContentPages: TableInfo = TableInfo("content_pages",
                                _columnsContentPages, _foreignKeysContentPages,
                                _indicesContentPages)
                            val _existingContentPages: TableInfo = TableInfo.read(db,
                                "content_pages")
                            // content_pages is checked after the seven content tables, so reaching
                            // this comparison means those seven already matched.
                            if (!_infoContentPages.equals(_existingContentPages)) {
                                return ValidationResult(
                                    false,
                                    "content_pages(app1001.common.domain.cacheModel.PagedResponseAssetCache).\n" +
                                            " Expected:\n" + _infoContentPages + "\n" +
                                            " Found:\n" + _existingContentPages
                                )
                            }
                            // Four columns, three of them in the key: showId at 1, seasonId at 2,
                            // isReverse at 3.
                            val _columnsUserLocalEpisodeForSeason: HashMap<String, TableInfo.Column> =
                                HashMap<String, TableInfo.Column>(4)
                            _columnsUserLocalEpisodeForSeason.put("showId", TableInfo.Column(
                                "showId",
                                "TEXT",
                                true,
                                1,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsUserLocalEpisodeForSeason.put("seasonId", TableInfo.Column(
                                "seasonId",
                                "TEXT",
                                true,
                                2,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // isReverse is an INTEGER key column. The values 0 and 1 give two
                            // distinct rows for the same show and season, and any other integer
                            // would give yet another row.
                            _columnsUserLocalEpisodeForSeason.put("isReverse", TableInfo.Column(
                                "isReverse",
                                "INTEGER",
                                true,
                                3,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // episodes is the only non-key column in this table.
                            _columnsUserLocalEpisodeForSeason.put("episodes", TableInfo.Column(
                                "episodes",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            val _foreignKeysUserLocalEpisodeForSeason: MutableSet<TableInfo.ForeignKey> =
                                HashSet<TableInfo.ForeignKey>(0)
                            val _indicesUserLocalEpisodeForSeason: MutableSet<TableInfo.Index> =
                                HashSet<TableInfo.Index>(0)
                            val _infoUserLocalEpisodeForSeason: TableInfo =
                                TableInfo("user_local_episode_for_season",
                                _columnsUserLocalEpisodeForSeason, _foreignKeysUserLocalEpisodeForSeason,
                                _indicesUserLocalEpisodeForSeason)
                            val _existingUserLocalEpisodeForSeason: TableInfo =
                                TableInfo.read(db, "user_local_episode_for_season")
                            if (!_infoUserLocalEpisodeForSeason.equals(_existingUserLocalEpisodeForSeason)) {
                                return ValidationResult(
                                    false,
                                    "user_local_episode_for_season(app1001.common.domain.cacheModel.EpisodesBySeasonId).\n" +
                                            " Expected:\n" + _infoUserLocalEpisodeForSeason + "\n" +
                                            " Found:\n" + _existingUserLocalEpisodeForSeason
                                )
                            }
                            // Seven columns. Five belong to the key; only episodes and hasMorePage
                            // do not.
                            val _columnsEpisodePages: HashMap<String, TableInfo.Column> =
                                HashMap<String, TableInfo.Column>(7)
                            _columnsEpisodePages.put("showId", TableInfo.Column(
                                "showId",
                                "TEXT",
                                true,
                                1,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsEpisodePages.put("seasonId", TableInfo.Column(
                                "seasonId",
                                "TEXT",
                                true,
                                2,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsEpisodePages.put("isReverse", TableInfo.Column(
                                "isReverse",
                                "INTEGER",
                                true,
                                3,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsEpisodePages.put("episodes", TableInfo.Column(
                                "episodes",
                                "TEXT",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // mOffset and pageSize take key positions 4 and 5, after the three
                            // columns shared with user_local_episode_for_season, matching the
                            // PRIMARY KEY clause in createAllTables.
                            _columnsEpisodePages.put("mOffset", TableInfo.Column(
                                "mOffset",
                                "INTEGER",
                                true,
                                4,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsEpisodePages.put("pageSize", TableInfo.Column(
                                "pageSize",
                                "INTEGER",
                                true,
                                5,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            _columnsEpisodePages.put("hasMorePage", TableInfo.Column(
                                "hasMorePage",
                                "INTEGER",
                                true,
                                0,
                                null,
                                TableInfo.CREATED_FROM_ENTITY
                            ))
                            // Like the other nine tables, episode_pages expects no foreign keys
                            // and no indices.
                            val _foreignKeysEpisodePages: MutableSet<TableInfo.ForeignKey> =
                                HashSet<TableInfo.ForeignKey>(0)
                            val _indicesEpisodePages: MutableSet<TableInfo.Index> =
                                HashSet<TableInfo.Index>(0)
                            val _infoEpisodePages: TableInfo = TableInfo("episode_pages",
                                _columnsEpisodePages, _foreignKeysEpisodePages,
                                _indicesEpisodePages)
                            val _existingEpisodePages: TableInfo = TableInfo.read(db,
                                "episode_pages")
                            // episode_pages is the last table checked; passing here means all ten
                            // tables matched.
                            if (!_infoEpisodePages.equals(_existingEpisodePages)) {
                                return ValidationResult(
                                    false,
                                    "episode_pages(app1001.common.domain.cacheModel.PagedResponseEpisodeCache).\n" +
                                            " Expected:\n" + _infoEpisodePages + "\n" +
                                            " Found:\n" + _existingEpisodePages
                                )
                            }
                            // Reached only when all ten comparisons matched. RoomOpenHelper then
                            // runs onPostMigrate and writes the identity hash.
                            return ValidationResult(true, null)
                        }
                    },
                    "a588921425c097a530771cd279c528f2",
                    "a588921425c097a530771cd279c528f2"
                )
        // The framework helper needs an Android Context to locate and open the database file.
        val _context: Context = config.context
        // The file name is the literal local_asset. FrameworkSQLiteOpenHelperFactory builds the
        // SQLite helper with openHelper as its callback, and SentrySupportSQLiteOpenHelper.create
        // wraps that helper, so Room talks to the wrapper rather than to the framework helper
        // directly.
        return SentrySupportSQLiteOpenHelper.create(FrameworkSQLiteOpenHelperFactory().create(
            SupportSQLiteOpenHelper.Configuration(_context, "local_asset", openHelper)))
    }

    /**
     * RoomDatabase calls this once during initialisation. The tracker is bound to a live
     * connection later, in onOpen, through internalInitInvalidationTracker.
     */
    public override fun createInvalidationTracker(): InvalidationTracker {
        // Empty because no table here is an FTS table with a content shadow. An entry would map
        // such a table to the one whose changes should be reported for it.
        val _shadowTablesMap: HashMap<String, String> = HashMap<String, String>(0)
        // Empty because the schema has no views, so no view name has to be expanded into the
        // tables it reads.
        val _viewTables: HashMap<String, Set<String>> = HashMap<String, Set<String>>(0)
        // These ten names must match the tables created in createAllTables. The tracker rejects an
        // observer that asks for a name not on this list.
        return InvalidationTracker(this, _shadowTablesMap, _viewTables, "user_local_asset",
            "user_local_movie", "user_local_episode", "user_local_show", "user_local_season",
            "user_local_trailer", "user_local_recommendations", "content_pages",
            "user_local_episode_for_season", "episode_pages")
    }

    /**
     * Deletes every row from the ten tables in one transaction, then checkpoints and compacts the
     * file. The tables themselves and room_master_table remain, so the schema and identity hash
     * stay valid afterwards.
     */
    override fun clearAllTables() {
        // Throws when called on the main thread unless the builder allowed main-thread queries,
        // since the deletes, the checkpoint and VACUUM can all block.
        super.assertNotMainThread()
        // Obtained through RoomDatabase's openHelper, the wrapped helper that createOpenHelper
        // returned.
        val _db: SupportSQLiteDatabase = super.openHelper.writableDatabase
        try {
            // RoomDatabase.beginTransaction syncs the invalidation tracker before starting the
            // transaction, so the deletes below can be reported to observers once it ends.
            super.beginTransaction()
            // An unconditional DELETE empties the table but keeps its definition. If any of the
            // ten statements throws, setTransactionSuccessful is skipped and endTransaction rolls
            // back every delete made so far.
            _db.execSQL("DELETE FROM `user_local_asset`")
            _db.execSQL("DELETE FROM `user_local_movie`")
            _db.execSQL("DELETE FROM `user_local_episode`")
            _db.execSQL("DELETE FROM `user_local_show`")
            _db.execSQL("DELETE FROM `user_local_season`")
            _db.execSQL("DELETE FROM `user_local_trailer`")
            _db.execSQL("DELETE FROM `user_local_recommendations`")
            _db.execSQL("DELETE FROM `content_pages`")
            _db.execSQL("DELETE FROM `user_local_episode_for_season`")
            _db.execSQL("DELETE FROM `episode_pages`")
            // Reached only if all ten deletes succeeded, which marks the transaction for commit.
            super.setTransactionSuccessful()
        } finally {
            // Commits or rolls back. When this was the outermost transaction, RoomDatabase asks
            // the invalidation tracker to refresh, which lets observers of the cleared tables know
            // they changed.
            super.endTransaction()
            // A full WAL checkpoint copies committed changes into the main database file. The
            // cursor is closed at once because only the side effect matters, and this runs even
            // when the deletes were rolled back.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            // SQLite refuses VACUUM inside a transaction. The check skips it when clearAllTables
            // was itself called within an outer transaction that is still open.
            if (!_db.inTransaction()) {
                // Rebuilds the file to give back the space freed by the deletes, which can take a
                // while on a large database.
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * No automatic migrations are declared, so the list is empty. Every upgrade to version 26
     * therefore depends on migrations given to the builder or on destructive fallback through
     * dropAllTables.
     */
    override fun getAutoMigrations(autoMigrationSpecs: Map<Class<out AutoMigrationSpec>,
            AutoMigrationSpec>): List<Migration> {
        val _autoMigrations: MutableList<Migration> = ArrayList<Migration>()
        return _autoMigrations
    }

    /**
     * Empty because no automatic migration needs a spec class, so the builder has no spec
     * instances to supply.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> {
        val _autoMigrationSpecsSet: HashSet<Class<out AutoMigrationSpec>> =
            HashSet<Class<out AutoMigrationSpec>>()
        return _autoMigrationSpecsSet
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports. RoomDatabase
     * reads this map during initialisation to pair converter instances from the builder with the
     * DAOs that use them.
     */
    public override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap: HashMap<Class<*>, List<Class<*>>> =
            HashMap<Class<*>, List<Class<*>>>()
        // The list for each DAO comes from that DAO implementation's getRequiredConverters(), so a
        // change to one DAO's converters affects only its own entry.
        _typeConvertersMap.put(LocalAssetDao::class.java,
            LocalAssetDao_Impl.getRequiredConverters())
        _typeConvertersMap.put(RecommendationDao::class.java,
            RecommendationDao_Impl.getRequiredConverters())
        return _typeConvertersMap
    }

    /**
     * Returns the same lazily built instance on every call; the first call creates it.
     */
    override fun assetDao(): LocalAssetDao = _localAssetDao

    /**
     * Follows the same single-instance rule as assetDao(); the first call here is what constructs
     * RecommendationDao_Impl.
     */
    override fun recommendationDao(): RecommendationDao = _recommendationDao
}
