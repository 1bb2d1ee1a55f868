/*
 * Stores and reads recommendation rows in the SQLite table user_local_recommendations through
 * Room. Writes go through two methods, both suspending and run inside a transaction: insertAll
 * binds each entity's eighteen fields to one reusable INSERT OR REPLACE statement, and deleteData
 * empties the whole table. The two query methods bind a pair of filter values once and return a
 * Flow that re-reads the table whenever Room sees it change, rebuilding entities column by column.
 * Enum fields are stored as text through private switch-based converters, while images, cue points
 * and premium type pass through the shared Converters object, and each database call opens a
 * Sentry child span when a parent span is active.
 */
package app1001.common.data.local.dao;

import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import app1001.common.data.local.Converters;
import app1001.common.domain.model.AssetType;
import app1001.common.domain.model.CuePoint;
import app1001.common.domain.model.Image;
import app1001.common.domain.model.LiveStatus;
import app1001.common.domain.model.RecommendationEntity;
import app1001.common.domain.model.subscription.PremiumContentType;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.flow.Flow;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;

import androidx.room.util.DBUtil;

public final class RecommendationDao_Impl implements RecommendationDao {
    /**
     * The database every statement runs against; its transactions and its table-invalidation
     * tracking drive both the writes and the live queries.
     */
    private final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by every insertAll call, which rebinds it for each
     * entity in the list.
     */
    private final EntityInsertionAdapter<RecommendationEntity> __insertionAdapterOfRecommendationEntity;
    /**
     * Shared delete statement; each acquire must be paired with a release so the compiled
     * statement can be handed out again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteData;

    /**
     * Only prepares the two write statements; no SQL runs here, and the queries are built later,
     * per call.
     */
    public RecommendationDao_Impl(RoomDatabase roomDb) {
        this.__db = roomDb;
        this.__insertionAdapterOfRecommendationEntity = new EntityInsertionAdapter<RecommendationEntity>(roomDb) {
            @Override
            public void bind(SupportSQLiteStatement resourceHandle, RecommendationEntity recommendationEntity) {
                String id = recommendationEntity.getId();
                if (id == null) {
                    resourceHandle.bindNull(1);
                } else {
                    resourceHandle.bindString(1, id);
                }
                String title = recommendationEntity.getTitle();
                if (title == null) {
                    resourceHandle.bindNull(2);
                } else {
                    resourceHandle.bindString(2, title);
                }
                String description = recommendationEntity.getDescription();
                if (description == null) {
                    resourceHandle.bindNull(3);
                } else {
                    resourceHandle.bindString(3, description);
                }
                // Images are flattened to one string by Converters.fromList; a null result stores
                // NULL, so the read side must accept a NULL images column.
                String imagesValue = Converters.INSTANCE.fromList(recommendationEntity.getImages());
                if (imagesValue == null) {
                    resourceHandle.bindNull(4);
                } else {
                    resourceHandle.bindString(4, imagesValue);
                }
                // Booleans are stored as integers, with true bound as 1 and false as 0; the read
                // side treats any nonzero value as true.
                resourceHandle.bindLong(5, recommendationEntity.isFavorite() ? 1L : 0L);
                String cuePointsValue = Converters.INSTANCE.fromCuePointList(recommendationEntity.getCuePoints());
                if (cuePointsValue == null) {
                    resourceHandle.bindNull(6);
                } else {
                    resourceHandle.bindString(6, cuePointsValue);
                }
                String premiumContentTypeValue = Converters.INSTANCE.fromPremiumContentType(recommendationEntity.getPremiumContentType());
                if (premiumContentTypeValue == null) {
                    resourceHandle.bindNull(7);
                } else {
                    resourceHandle.bindString(7, premiumContentTypeValue);
                }
                String externalUrl = recommendationEntity.getExternalUrl();
                if (externalUrl == null) {
                    resourceHandle.bindNull(8);
                } else {
                    resourceHandle.bindString(8, externalUrl);
                }
                // isExternalSource is a nullable Boolean kept in three states: null binds SQL
                // NULL, TRUE binds 1 and FALSE binds 0, so reading back can tell an unset value
                // from false.
                Boolean externalSource = recommendationEntity.isExternalSource();
                Integer externalSourceValue = externalSource == null ? null : Integer.valueOf(externalSource.booleanValue() ? 1 : 0);
                if (externalSourceValue == null) {
                    resourceHandle.bindNull(9);
                } else {
                    resourceHandle.bindLong(9, externalSourceValue.intValue());
                }
                resourceHandle.bindLong(10, recommendationEntity.isFamilySafe() ? 1L : 0L);
                String requiredConsentCode = recommendationEntity.getRequiredConsentCode();
                if (requiredConsentCode == null) {
                    resourceHandle.bindNull(11);
                } else {
                    resourceHandle.bindString(11, requiredConsentCode);
                }
                String containerId = recommendationEntity.getContainerId();
                if (containerId == null) {
                    resourceHandle.bindNull(12);
                } else {
                    resourceHandle.bindString(12, containerId);
                }
                resourceHandle.bindLong(13, recommendationEntity.getReverseOrder() ? 1L : 0L);
                // liveStatus and assetType are bound without a null check, so both must be
                // non-null on the entity; a switch on a null enum throws NullPointerException
                // before any SQL runs.
                resourceHandle.bindString(14, RecommendationDao_Impl.this.__LiveStatus_enumToString(recommendationEntity.getLiveStatus()));
                resourceHandle.bindString(15, RecommendationDao_Impl.this.__AssetType_enumToString(recommendationEntity.getAssetType()));
                String language = recommendationEntity.getLanguage();
                if (language == null) {
                    resourceHandle.bindNull(16);
                } else {
                    resourceHandle.bindString(16, language);
                }
                String recommendationId = recommendationEntity.getRecommendationId();
                if (recommendationId == null) {
                    resourceHandle.bindNull(17);
                } else {
                    resourceHandle.bindString(17, recommendationId);
                }
                String assetId = recommendationEntity.getAssetId();
                if (assetId == null) {
                    resourceHandle.bindNull(18);
                } else {
                    resourceHandle.bindString(18, assetId);
                }
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE means an incoming row that conflicts with an existing row's
                // primary or unique key replaces that row instead of aborting the batch.
                return "INSERT OR REPLACE INTO `user_local_recommendations` (`id`,`title`,`description`,`images`,`isFavorite`,`cuePoints`,`premiumContentType`,`externalUrl`,`isExternalSource`,`isFamilySafe`,`requiredConsentCode`,`containerId`,`reverseOrder`,`liveStatus`,`assetType`,`language`,`recommendationId`,`assetId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__preparedStmtOfDeleteData = new SharedSQLiteStatement(roomDb) {
            @Override
            public String createQuery() {
                // Has no WHERE clause, so it removes every recommendation for all ids, assets and
                // languages.
                return "DELETE FROM user_local_recommendations";
            }
        };
    }

    @Override
    public Object insertAll(final List<RecommendationEntity> list, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // A child span is created only when a Sentry span is already active; otherwise
                // span stays null and every later span call is guarded.
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "app1001.common.data.local.dao.RecommendationDao") : null;
                // The whole list is written in one transaction: if any row fails,
                // setTransactionSuccessful is never reached and endTransaction rolls every row
                // back. An empty list commits with no rows changed.
                RecommendationDao_Impl.this.__db.beginTransaction();
                try {
                    RecommendationDao_Impl.this.__insertionAdapterOfRecommendationEntity.insert(list);
                    RecommendationDao_Impl.this.__db.setTransactionSuccessful();
                    if (span != null) {
                        span.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } finally {
                    RecommendationDao_Impl.this.__db.endTransaction();
                    if (span != null) {
                        span.finish();
                    }
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteData(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "app1001.common.data.local.dao.RecommendationDao") : null;
                // The statement is acquired before the transaction opens and released on each
                // exit: after a normal finish, or in the outer catch when anything throws.
                SupportSQLiteStatement statement = RecommendationDao_Impl.this.__preparedStmtOfDeleteData.acquire();
                try {
                    RecommendationDao_Impl.this.__db.beginTransaction();
                    try {
                        // The returned count of deleted rows is discarded; deleting from an empty
                        // table succeeds with a count of zero.
                        statement.executeUpdateDelete();
                        RecommendationDao_Impl.this.__db.setTransactionSuccessful();
                        if (span != null) {
                            span.setStatus(SpanStatus.OK);
                        }
                        Unit unit = Unit.INSTANCE;
                        // On success the transaction is committed before the statement is
                        // released, so the pooled statement is handed back only once the delete is
                        // durable.
                        RecommendationDao_Impl.this.__db.endTransaction();
                        if (span != null) {
                            span.finish();
                        }
                        RecommendationDao_Impl.this.__preparedStmtOfDeleteData.release(statement);
                        return unit;
                    } catch (Throwable innerError) {
                        RecommendationDao_Impl.this.__db.endTransaction();
                        if (span != null) {
                            span.finish();
                        }
                        throw innerError;
                    }
                } catch (Throwable outerError) {
                    RecommendationDao_Impl.this.__preparedStmtOfDeleteData.release(statement);
                    throw outerError;
                }
            }
        }, continuation);
    }

    @Override
    public Flow getRecommendations(String recommendationId, String language) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_recommendations WHERE recommendationId = ? AND language = ?", 2);
        if (recommendationId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, recommendationId);
        }
        if (language == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, language);
        }
        // The table-name array tells Room which invalidations trigger a new run of call, so a
        // completed insertAll or deleteData makes collectors receive a fresh list; false means the
        // query itself runs outside a transaction.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"user_local_recommendations"}, new Callable<List<RecommendationEntity>>() {
            @Override
            public List<RecommendationEntity> call() throws Exception {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "app1001.common.data.local.dao.RecommendationDao") : null;
                // Passing false asks DBUtil not to copy the cursor into memory first; the cursor
                // is closed in the finally block below.
                Cursor cursor = DBUtil.query(RecommendationDao_Impl.this.__db, statement, false, null);
                try {
                    // Column indexes are looked up by name once per run rather than once per row;
                    // each lookup yields -1 when the cursor lacks that column.
                    int idColumn = CursorUtil.getColumnIndex(cursor, "id");
                    int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
                    int descriptionColumn = CursorUtil.getColumnIndex(cursor, "description");
                    int imagesColumn = CursorUtil.getColumnIndex(cursor, "images");
                    int isFavoriteColumn = CursorUtil.getColumnIndex(cursor, "isFavorite");
                    int cuePointsColumn = CursorUtil.getColumnIndex(cursor, "cuePoints");
                    int premiumContentTypeColumn = CursorUtil.getColumnIndex(cursor, "premiumContentType");
                    int externalUrlColumn = CursorUtil.getColumnIndex(cursor, "externalUrl");
                    int isExternalSourceColumn = CursorUtil.getColumnIndex(cursor, "isExternalSource");
                    int isFamilySafeColumn = CursorUtil.getColumnIndex(cursor, "isFamilySafe");
                    int requiredConsentCodeColumn = CursorUtil.getColumnIndex(cursor, "requiredConsentCode");
                    int containerIdColumn = CursorUtil.getColumnIndex(cursor, "containerId");
                    int reverseOrderColumn = CursorUtil.getColumnIndex(cursor, "reverseOrder");
                    int liveStatusColumn = CursorUtil.getColumnIndex(cursor, "liveStatus");
                    int assetTypeColumn = CursorUtil.getColumnIndex(cursor, "assetType");
                    int languageColumn = CursorUtil.getColumnIndex(cursor, "language");
                    int recommendationIdColumn = CursorUtil.getColumnIndex(cursor, "recommendationId");
                    int assetIdColumn = CursorUtil.getColumnIndex(cursor, "assetId");
                    // Presized from getCount; an empty result produces an empty list, never null.
                    ArrayList<RecommendationEntity> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String rowAssetId = null;
                        // Each nullable text column is checked with isNull first, so a NULL cell
                        // becomes Java null rather than relying on what getString returns for it.
                        String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                        String title = cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn);
                        String description = cursor.isNull(descriptionColumn) ? null : cursor.getString(descriptionColumn);
                        String imagesValue = cursor.isNull(imagesColumn) ? null : cursor.getString(imagesColumn);
                        Converters converters = Converters.INSTANCE;
                        List<Image> imageList = converters.toImageList(imagesValue);
                        // isFavorite, isFamilySafe and reverseOrder are read as ints and compared
                        // with zero: a stored 1 gives true, 0 gives false, and a NULL cell reads
                        // as 0 on Android and becomes false.
                        boolean isFavorite = cursor.getInt(isFavoriteColumn) != 0;
                        List<CuePoint> cuePointList = converters.toCuePointList(cursor.isNull(cuePointsColumn) ? null : cursor.getString(cuePointsColumn));
                        PremiumContentType premiumContentType = converters.toPremiumContentType(cursor.isNull(premiumContentTypeColumn) ? null : cursor.getString(premiumContentTypeColumn));
                        String externalUrl = cursor.isNull(externalUrlColumn) ? null : cursor.getString(externalUrlColumn);
                        // Mirrors the bind step: a NULL cell becomes a null Boolean, 0 becomes
                        // FALSE and any other value, such as 1, becomes TRUE.
                        Integer externalSourceValue = cursor.isNull(isExternalSourceColumn) ? null : Integer.valueOf(cursor.getInt(isExternalSourceColumn));
                        Boolean isExternalSource = externalSourceValue == null ? null : Boolean.valueOf(externalSourceValue.intValue() != 0);
                        boolean isFamilySafe = cursor.getInt(isFamilySafeColumn) != 0;
                        String requiredConsentCode = cursor.isNull(requiredConsentCodeColumn) ? null : cursor.getString(requiredConsentCodeColumn);
                        String containerId = cursor.isNull(containerIdColumn) ? null : cursor.getString(containerIdColumn);
                        boolean reverseOrder = cursor.getInt(reverseOrderColumn) != 0;
                        // liveStatus and assetType are read without an isNull check; a NULL cell
                        // passes null to the converter, where str.getClass() throws
                        // NullPointerException and the flow fails.
                        LiveStatus liveStatus = RecommendationDao_Impl.this.__LiveStatus_stringToEnum(cursor.getString(liveStatusColumn));
                        AssetType assetType = RecommendationDao_Impl.this.__AssetType_stringToEnum(cursor.getString(assetTypeColumn));
                        String rowLanguage = cursor.isNull(languageColumn) ? null : cursor.getString(languageColumn);
                        String rowRecommendationId = cursor.isNull(recommendationIdColumn) ? null : cursor.getString(recommendationIdColumn);
                        if (!cursor.isNull(assetIdColumn)) {
                            rowAssetId = cursor.getString(assetIdColumn);
                        }
                        // The mapping to RecommendationEntity is positional, so the argument order
                        // here must match the entity constructor's parameter order, not just the
                        // column names.
                        arrayList.add(new RecommendationEntity(id, title, description, imageList, isFavorite, cuePointList, premiumContentType, externalUrl, isExternalSource, isFamilySafe, requiredConsentCode, containerId, reverseOrder, liveStatus, assetType, rowLanguage, rowRecommendationId, rowAssetId));
                    }
                    return arrayList;
                } finally {
                    // Closes the cursor and finishes the span on every path, including when a
                    // converter throws partway through a row, so a half-built list is never
                    // returned.
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    @Override
    public Flow getAssetRecommendations(String assetId, String language) {
        // Two placeholders are declared, matching the two bind calls below; a null assetId or
        // language binds NULL and so matches no rows.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_recommendations WHERE assetId = ? AND language = ?", 2);
        if (assetId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, assetId);
        }
        if (language == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, language);
        }
        // Shares the table name with the other query, so any write to user_local_recommendations
        // re-runs both flows, even when the changed rows do not match this filter.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"user_local_recommendations"}, new Callable<List<RecommendationEntity>>() {
            @Override
            public List<RecommendationEntity> call() throws Exception {
                ISpan parentSpan = Sentry.getSpan();
                ISpan span = parentSpan != null ? parentSpan.startChild("db.sql.room", "app1001.common.data.local.dao.RecommendationDao") : null;
                // The same bound statement is executed on each re-run; its arguments never change
                // for the life of this Flow.
                Cursor cursor = DBUtil.query(RecommendationDao_Impl.this.__db, statement, false, null);
                try {
                    int idColumn = CursorUtil.getColumnIndex(cursor, "id");
                    int titleColumn = CursorUtil.getColumnIndex(cursor, "title");
                    int descriptionColumn = CursorUtil.getColumnIndex(cursor, "description");
                    int imagesColumn = CursorUtil.getColumnIndex(cursor, "images");
                    int isFavoriteColumn = CursorUtil.getColumnIndex(cursor, "isFavorite");
                    int cuePointsColumn = CursorUtil.getColumnIndex(cursor, "cuePoints");
                    int premiumContentTypeColumn = CursorUtil.getColumnIndex(cursor, "premiumContentType");
                    int externalUrlColumn = CursorUtil.getColumnIndex(cursor, "externalUrl");
                    int isExternalSourceColumn = CursorUtil.getColumnIndex(cursor, "isExternalSource");
                    int isFamilySafeColumn = CursorUtil.getColumnIndex(cursor, "isFamilySafe");
                    int requiredConsentCodeColumn = CursorUtil.getColumnIndex(cursor, "requiredConsentCode");
                    int containerIdColumn = CursorUtil.getColumnIndex(cursor, "containerId");
                    int reverseOrderColumn = CursorUtil.getColumnIndex(cursor, "reverseOrder");
                    int liveStatusColumn = CursorUtil.getColumnIndex(cursor, "liveStatus");
                    int assetTypeColumn = CursorUtil.getColumnIndex(cursor, "assetType");
                    int languageColumn = CursorUtil.getColumnIndex(cursor, "language");
                    int recommendationIdColumn = CursorUtil.getColumnIndex(cursor, "recommendationId");
                    int assetIdColumn = CursorUtil.getColumnIndex(cursor, "assetId");
                    // Rows come back in whatever order SQLite returns them, since the query has no
                    // ORDER BY.
                    ArrayList<RecommendationEntity> arrayList = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String rowAssetId = null;
                        String id = cursor.isNull(idColumn) ? null : cursor.getString(idColumn);
                        String title = cursor.isNull(titleColumn) ? null : cursor.getString(titleColumn);
                        String description = cursor.isNull(descriptionColumn) ? null : cursor.getString(descriptionColumn);
                        String imagesValue = cursor.isNull(imagesColumn) ? null : cursor.getString(imagesColumn);
                        Converters converters = Converters.INSTANCE;
                        List<Image> imageList = converters.toImageList(imagesValue);
                        boolean isFavorite = cursor.getInt(isFavoriteColumn) != 0;
                        List<CuePoint> cuePointList = converters.toCuePointList(cursor.isNull(cuePointsColumn) ? null : cursor.getString(cuePointsColumn));
                        PremiumContentType premiumContentType = converters.toPremiumContentType(cursor.isNull(premiumContentTypeColumn) ? null : cursor.getString(premiumContentTypeColumn));
                        String externalUrl = cursor.isNull(externalUrlColumn) ? null : cursor.getString(externalUrlColumn);
                        Integer externalSourceValue = cursor.isNull(isExternalSourceColumn) ? null : Integer.valueOf(cursor.getInt(isExternalSourceColumn));
                        Boolean isExternalSource = externalSourceValue == null ? null : Boolean.valueOf(externalSourceValue.intValue() != 0);
                        boolean isFamilySafe = cursor.getInt(isFamilySafeColumn) != 0;
                        String requiredConsentCode = cursor.isNull(requiredConsentCodeColumn) ? null : cursor.getString(requiredConsentCodeColumn);
                        String containerId = cursor.isNull(containerIdColumn) ? null : cursor.getString(containerIdColumn);
                        boolean reverseOrder = cursor.getInt(reverseOrderColumn) != 0;
                        LiveStatus liveStatus = RecommendationDao_Impl.this.__LiveStatus_stringToEnum(cursor.getString(liveStatusColumn));
                        AssetType assetType = RecommendationDao_Impl.this.__AssetType_stringToEnum(cursor.getString(assetTypeColumn));
                        String rowLanguage = cursor.isNull(languageColumn) ? null : cursor.getString(languageColumn);
                        String rowRecommendationId = cursor.isNull(recommendationIdColumn) ? null : cursor.getString(recommendationIdColumn);
                        if (!cursor.isNull(assetIdColumn)) {
                            rowAssetId = cursor.getString(assetIdColumn);
                        }
                        arrayList.add(new RecommendationEntity(id, title, description, imageList, isFavorite, cuePointList, premiumContentType, externalUrl, isExternalSource, isFamilySafe, requiredConsentCode, containerId, reverseOrder, liveStatus, assetType, rowLanguage, rowRecommendationId, rowAssetId));
                    }
                    return arrayList;
                } finally {
                    // Cursor and span are released on every exit, matching the cleanup in
                    // getRecommendations.
                    cursor.close();
                    if (span != null) {
                        span.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                statement.release();
            }
        });
    }

    /**
     * Maps each AssetType constant to the text stored in the assetType column, which equals the
     * constant's name, for example Movie becomes "Movie". Any constant not listed reaches default
     * and throws IllegalArgumentException during insert, and renaming a constant makes existing
     * stored rows unreadable unless this text stays the same.
     */
    private String __AssetType_enumToString(AssetType assetType) {
        switch (assetType) {
            case Movie:
                return "Movie";
            case TvShow:
                return "TvShow";
            case Episode:
                return "Episode";
            case Program:
                return "Program";
            case Trailer:
                return "Trailer";
            case Channel:
                return "Channel";
            case Season:
                return "Season";
            case Cast:
                return "Cast";
            case ViewAll:
                return "ViewAll";
            case Category:
                return "Category";
            case ContentDiscovery:
                return "ContentDiscovery";
            case OTHER:
                return "OTHER";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + assetType);
        }
    }

    /**
     * Inverse of __AssetType_enumToString; matching is exact and case-sensitive, so "Movie"
     * returns AssetType.Movie while "movie" falls to default and throws IllegalArgumentException,
     * failing the whole query run.
     */
    private AssetType __AssetType_stringToEnum(String str) {
        // Dereferences str so a null column value fails here with NullPointerException before the
        // switch.
        str.getClass();
        switch (str) {
            case "Channel":
                return AssetType.Channel;
            case "Season":
                return AssetType.Season;
            case "TvShow":
                return AssetType.TvShow;
            case "Cast":
                return AssetType.Cast;
            case "Movie":
                return AssetType.Movie;
            case "OTHER":
                return AssetType.OTHER;
            case "Category":
                return AssetType.Category;
            case "Episode":
                return AssetType.Episode;
            case "Trailer":
                return AssetType.Trailer;
            case "ContentDiscovery":
                return AssetType.ContentDiscovery;
            case "Program":
                return AssetType.Program;
            case "ViewAll":
                return AssetType.ViewAll;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
        }
    }

    /**
     * Stores LiveStatus as the constant name; three values are covered, and any other reaches
     * default and throws IllegalArgumentException.
     */
    private String __LiveStatus_enumToString(LiveStatus liveStatus) {
        switch (liveStatus) {
            case LIVE_ACTIVE:
                return "LIVE_ACTIVE";
            case LIVE_DISABLE:
                return "LIVE_DISABLE";
            case NONE:
                return "NONE";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + liveStatus);
        }
    }

    /**
     * Reverses __LiveStatus_enumToString with exact, case-sensitive matching; for example
     * "LIVE_ACTIVE" gives LiveStatus.LIVE_ACTIVE, while "live_active" throws
     * IllegalArgumentException.
     */
    private LiveStatus __LiveStatus_stringToEnum(String str) {
        // Forces a NullPointerException for a null column value before the string switch runs.
        str.getClass();
        switch (str) {
            case "LIVE_ACTIVE":
                return LiveStatus.LIVE_ACTIVE;
            case "LIVE_DISABLE":
                return LiveStatus.LIVE_DISABLE;
            case "NONE":
                return LiveStatus.NONE;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + str);
        }
    }

    /**
     * Returns an empty, immutable list, naming no converter classes; the code above reaches
     * Converters directly through its INSTANCE field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
