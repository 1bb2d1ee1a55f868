/*
 * Stores and reads the app's locally kept catalog and user data in SQLite through Room. That data
 * is cached result pages for content queries and for episode lists, whole Movie, Episode, Show,
 * Season and Trailer records, and per-user asset rows holding favorites and watch progress. Each
 * write goes through an insertion adapter that pairs an INSERT OR REPLACE statement with a bind
 * method mapping object fields to numbered placeholders, and runs inside a database transaction
 * under an optional Sentry child span. Reads either return a Kotlin Flow that re-runs its bound
 * query whenever its table is written, or run once as a suspending call. Enums are stored as their
 * constant names through paired private mapping methods, and list or nested values pass through
 * the shared Converters object in both directions.
 */
package app1001.common.data.local.dao;

import app.cache.paged.EpisodesBySeasonId;
import app.cache.paged.PagedResponseAssetCache;
import app.cache.paged.PagedResponseEpisodeCache;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import androidx.room.util.DBUtil;

import app1001.common.data.local.Converters;
import app1001.common.data.local.model.LocalAssetType;
import app1001.common.data.local.model.UserLocalAssetEntity;
import app1001.common.domain.model.Asset;
import app1001.common.domain.model.AssetType;
import app1001.common.domain.model.CuePoint;
import app1001.common.domain.model.Episode;
import app1001.common.domain.model.Genre;
import app1001.common.domain.model.Image;
import app1001.common.domain.model.LiveStatus;
import app1001.common.domain.model.Movie;
import app1001.common.domain.model.MpegStreamDetails;
import app1001.common.domain.model.ParentalRating;
import app1001.common.domain.model.Season;
import app1001.common.domain.model.Show;
import app1001.common.domain.model.ShowSubType;
import app1001.common.domain.model.StreamDetails;
import app1001.common.domain.model.Trailer;
import app1001.common.domain.model.download.DownloadState;
import app1001.common.domain.model.subscription.PremiumContentType;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import io.sentry.ISpan;
import io.sentry.Sentry;
import io.sentry.SpanStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements LocalAssetDao over one RoomDatabase. All insertion adapters and the delete statement
 * are built once in the constructor and shared by the methods, so an instance holds reusable
 * statement holders rather than any per-call state. Each public method either builds a
 * transactional write callable or binds a pooled query and wraps its read in a callable.
 */
public final class LocalAssetDao_Impl implements LocalAssetDao {
    /**
     * The database that all statements and queries run against. Flow readers also register their
     * table names with it, so that a write committed through it makes those readers query again.
     */
    private final RoomDatabase __db;
    /**
     * One adapter per destination table. Each holds its SQL text and a bind method, and each
     * insert call borrows the adapter's compiled statement and returns it afterwards. The
     * hand-numbered bind indexes must therefore match the column list in that adapter's SQL
     * exactly.
     */
    private final EntityInsertionAdapter<PagedResponseAssetCache> __insertionAdapterOfPagedResponseAssetCache;
    private final EntityInsertionAdapter<Episode> __insertionAdapterOfEpisode;
    private final EntityInsertionAdapter<EpisodesBySeasonId> __insertionAdapterOfEpisodesBySeasonId;
    private final EntityInsertionAdapter<PagedResponseEpisodeCache> __insertionAdapterOfPagedResponseEpisodeCache;
    private final EntityInsertionAdapter<UserLocalAssetEntity> __insertionAdapterOfUserLocalAssetEntity;
    private final EntityInsertionAdapter<Movie> __insertionAdapterOfMovie;
    private final EntityInsertionAdapter<Season> __insertionAdapterOfSeason;
    private final EntityInsertionAdapter<Show> __insertionAdapterOfShow;
    private final EntityInsertionAdapter<Trailer> __insertionAdapterOfTrailer;
    /**
     * A compiled statement shared between calls of deleteAllUser. A caller must acquire it before
     * use and release it afterwards so that the next call can take it again.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllUser;

    /**
     * Builds each adapter against the given database. Each statement is compiled from its
     * createQuery text when first acquired, not here. The anonymous subclasses keep each table's
     * SQL and its field-to-placeholder mapping side by side, so they can be checked against each
     * other.
     */
    public LocalAssetDao_Impl(RoomDatabase database) {
        this.__db = database;
        // Writes one cached page of results for a content query into content_pages. With INSERT OR
        // REPLACE, if the table defines a key and the new row collides with it, SQLite deletes the
        // old row and inserts this one. Saving the same page again therefore overwrites its items
        // and hasMorePage flag instead of failing.
        this.__insertionAdapterOfPagedResponseAssetCache = new EntityInsertionAdapter<PagedResponseAssetCache>(database) {
            @Override
            public String createQuery() {
                // Placeholders are numbered 1 to 5 in this column order, and the bind method below
                // relies on that numbering. A column moved here must be moved there too.
                return "INSERT OR REPLACE INTO `content_pages` (`mQuery`,`items`,`mOffset`,`pageSize`,`hasMorePage`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PagedResponseAssetCache value) {
                // bindString cannot take a Java null, so each nullable string is split between
                // bindNull and bindString. The same pattern repeats for the nullable text columns
                // in the other adapters.
                String str = value.getMQuery();
                if (str == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, str);
                }
                // The whole item list is stored as one text value produced by
                // Converters.fromAssetList. If that conversion yields null, the column gets SQL
                // NULL. getContentFromQuery hands the stored text back to Converters.toAssetList.
                String fromAssetList = Converters.INSTANCE.fromAssetList(value.getItems());
                if (fromAssetList == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, fromAssetList);
                }
                // Together with mQuery, offset and page size are the values getContentFromQuery
                // matches on. A page saved with offset 20 and size 10 is found only by a lookup
                // passing exactly 20 and 10, not by one passing 20 and 20.
                stmt.bindLong(3, value.getMOffset());
                stmt.bindLong(4, value.getPageSize());
                // SQLite has no boolean type, so true is stored as 1 and false as 0. The readers
                // in this class turn any nonzero integer back into true.
                stmt.bindLong(5, value.getHasMorePage() ? 1L : 0L);
            }
        };
        // Writes a per-user asset row holding favorites, watch progress and display fields for one
        // content id. insertOrUpdateUser and insertOrUpdateListUser share this adapter, and the
        // favorites and watched queries read its rows back.
        this.__insertionAdapterOfUserLocalAssetEntity = new EntityInsertionAdapter<UserLocalAssetEntity>(database) {
            @Override
            public String createQuery() {
                // Twenty placeholders. Every column name is wrapped in backticks, which lets the
                // SQL keyword order serve as a column name. The readers look that column up by the
                // plain name order.
                return "INSERT OR REPLACE INTO `user_local_asset` (`contentId`,`order`,`assetTypeExternal`,`assetTypeInternal`,`description`,`duration`,`episodeNumber`,`imageBanner`,`imageLandscape`,`imagePortrait`,`progressInSeconds`,`ratingMpaa`,`referenceId`,`requiredPackage`,`seasonNumber`,`title`,`isFavorite`,`lastWatchedAt`,`localAssetType`,`isFamilySafe`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserLocalAssetEntity value) {
                // contentId is the value that getWatchedEpisodesUser, getEpisodeUser,
                // getMovieUser, observeFavoriteUser and observeWatchedMovieUser match on. Binding
                // NULL here stores a row that none of those id lookups can find, because id=? with
                // a NULL argument matches nothing in SQL.
                if (value.getContentId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getContentId());
                }
                // order, duration, episodeNumber and the other primitive fields cannot be null, so
                // they bind straight as integers. On read, duration and lastWatchedAt come back
                // through getLong and the rest through getInt.
                stmt.bindLong(2, value.getOrder());
                if (value.getAssetTypeExternal() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAssetTypeExternal());
                }
                if (value.getAssetTypeInternal() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAssetTypeInternal());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }
                // duration is bound with bindLong and read back with getLong, so a value beyond
                // the int range survives a save and reload.
                stmt.bindLong(6, value.getDuration());
                stmt.bindLong(7, value.getEpisodeNumber());
                if (value.getImageBanner() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getImageBanner());
                }
                if (value.getImageLandscape() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getImageLandscape());
                }
                if (value.getImagePortrait() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getImagePortrait());
                }
                stmt.bindLong(11, value.getProgressInSeconds());
                if (value.getRatingMpaa() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getRatingMpaa());
                }
                if (value.getReferenceId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getReferenceId());
                }
                // requiredPackage and seasonNumber are plain integers. Zero is stored as 0 and
                // read back as 0, so zero cannot be told apart from an unset value in this table.
                stmt.bindLong(14, value.getRequiredPackage());
                stmt.bindLong(15, value.getSeasonNumber());
                if (value.getTitle() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getTitle());
                }
                // isFavorite is stored as 1 or 0. The favorites queries select rows with
                // isFavorite=1, so saving false removes the row from those results without
                // deleting it, and its progress still counts for the watched queries.
                stmt.bindLong(17, value.isFavorite() ? 1L : 0L);
                stmt.bindLong(18, value.getLastWatchedAt());
                // The enum is written by its constant name, for example MOVIE as the text MOVIE. A
                // null localAssetType makes the Java switch in __LocalAssetType_enumToString throw
                // NullPointerException, so this adapter does not write NULL into that column.
                stmt.bindString(19, __LocalAssetType_enumToString(value.getLocalAssetType()));
                stmt.bindLong(20, value.isFamilySafe() ? 1L : 0L);
            }
        };
        // Persists a whole Movie into user_local_movie. List and nested fields are flattened to
        // text by Converters and enums are stored by name. getMovie reads the same columns back by
        // name, so renaming a column means changing both this SQL and the lookups there.
        this.__insertionAdapterOfMovie = new EntityInsertionAdapter<Movie>(database) {
            @Override
            public String createQuery() {
                // Thirty-nine placeholders. The bind method fixes each index by hand, so inserting
                // a column in the middle shifts every later index, and the bindings below must be
                // renumbered to match.
                return "INSERT OR REPLACE INTO `user_local_movie` (`id`,`title`,`description`,`images`,`directors`,`country`,`producers`,`provider`,`casts`,`genres`,`parentalRatings`,`publishDate`,`publishDateRaw`,`media`,`duration`,`progressInSeconds`,`isFavorite`,`downloadProgress`,`state`,`downloadBytes`,`downloadPath`,`cuePoints`,`premiumContentType`,`externalUrl`,`isExternalSource`,`isFamilySafe`,`requiredConsentCode`,`externalId`,`reverseOrder`,`liveStatus`,`hlsStreamingDetails`,`mpegStreamingDetails`,`drmDisabled`,`assetType`,`containerId`,`referenceId`,`trailer`,`isLive`,`isComingSoonContent`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Movie value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                // One reference to the Converters singleton is reused for every conversion in this
                // bind call.
                Converters converters = Converters.INSTANCE;
                // Images, directors, producers, casts, genres and parental ratings each go through
                // their own Converters method and are stored as single text values. A null result
                // from a converter becomes SQL NULL, and what the converter returns for a null or
                // empty list is decided inside Converters.
                String images = converters.fromList(value.getImages());
                if (images == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, images);
                }
                String directors = converters.fromStringList(value.getDirectors());
                if (directors == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, directors);
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCountry());
                }
                String producers = converters.fromStringList(value.getProducers());
                if (producers == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, producers);
                }
                if (value.getProvider() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getProvider());
                }
                String casts = converters.fromStringList(value.getCasts());
                if (casts == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, casts);
                }
                String genres = converters.fromGenre(value.getGenres());
                if (genres == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, genres);
                }
                String parentalRatings = converters.fromParentalRatingList(value.getParentalRatings());
                if (parentalRatings == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, parentalRatings);
                }
                // publishDate is bound as an integer. publishDateRaw, at the next index, keeps a
                // separate nullable text form, so the two are stored independently and never
                // derived from each other here.
                stmt.bindLong(12, value.getPublishDate());
                if (value.getPublishDateRaw() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPublishDateRaw());
                }
                if (value.getMedia() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getMedia());
                }
                stmt.bindLong(15, value.getDuration());
                stmt.bindLong(16, value.getProgressInSeconds());
                stmt.bindLong(17, value.isFavorite() ? 1L : 0L);
                // downloadProgress is bound with bindDouble, but the readers fetch it with
                // getFloat. A stored 0.1 therefore comes back as the nearest float value rather
                // than the exact double.
                stmt.bindDouble(18, value.getDownloadProgress());
                // The download state is stored by enum name, for example Downloading as the text
                // Downloading. The read side maps it back with __DownloadState_stringToEnum, which
                // throws IllegalArgumentException for any name it does not list.
                stmt.bindString(19, __DownloadState_enumToString(value.getState()));
                stmt.bindLong(20, value.getDownloadBytes());
                if (value.getDownloadPath() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getDownloadPath());
                }
                String cuePoints = converters.fromCuePointList(value.getCuePoints());
                if (cuePoints == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, cuePoints);
                }
                String premiumContentType = converters.fromPremiumContentType(value.getPremiumContentType());
                if (premiumContentType == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, premiumContentType);
                }
                if (value.getExternalUrl() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getExternalUrl());
                }
                // isExternalSource is a nullable Boolean with three stored outcomes: null becomes
                // SQL NULL, true becomes 1 and false becomes 0. The readers rebuild the same three
                // cases, so an unknown value survives a save and reload as null instead of turning
                // into false.
                Integer isExternalSource;
                if (value.isExternalSource() == null) {
                    isExternalSource = null;
                } else {
                    isExternalSource = value.isExternalSource().booleanValue() ? 1 : 0;
                }
                if (isExternalSource == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindLong(25, isExternalSource.intValue());
                }
                stmt.bindLong(26, value.isFamilySafe() ? 1L : 0L);
                if (value.getRequiredConsentCode() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getRequiredConsentCode());
                }
                if (value.getExternalId() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getExternalId());
                }
                stmt.bindLong(29, value.getReverseOrder() ? 1L : 0L);
                // liveStatus is bound by name with no null branch, like state and assetType. A
                // null value throws from the mapping switch before the insert runs, and the
                // surrounding transaction then rolls back.
                stmt.bindString(30, __LiveStatus_enumToString(value.getLiveStatus()));
                // HLS and MPEG stream details are nested objects stored as text by their own
                // Converters methods. They sit at indexes 31 and 32 in this table, but at 32 and
                // 33 in the episode, show and trailer statements.
                String hlsStreamingDetails = converters.fromStreamingDetails(value.getHlsStreamingDetails());
                if (hlsStreamingDetails == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, hlsStreamingDetails);
                }
                String mpegStreamingDetails = converters.fromMpegStreamingDetails(value.getMpegStreamingDetails());
                if (mpegStreamingDetails == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, mpegStreamingDetails);
                }
                stmt.bindLong(33, value.getDrmDisabled() ? 1L : 0L);
                // assetType takes index 34, right after drmDisabled, and containerId follows at
                // 35. The episode and show statements put containerId at 31, before the stream
                // details, and the trailer statement puts it at 29.
                stmt.bindString(34, __AssetType_enumToString(value.getAssetType()));
                if (value.getContainerId() == null) {
                    stmt.bindNull(35);
                } else {
                    stmt.bindString(35, value.getContainerId());
                }
                if (value.getReferenceId() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getReferenceId());
                }
                if (value.getTrailer() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getTrailer());
                }
                // isLive and isComingSoonContent close the movie row as 1 or 0. Of the record
                // tables written in this class, only user_local_movie has an isLive column.
                stmt.bindLong(38, value.isLive() ? 1L : 0L);
                stmt.bindLong(39, value.isComingSoonContent() ? 1L : 0L);
            }
        };
        // Persists a whole Episode into user_local_episode. Its first thirty columns follow the
        // movie layout. It then adds the show and season links and lastWatchedAt, and it has no
        // trailer, isLive or isComingSoonContent columns.
        this.__insertionAdapterOfEpisode = new EntityInsertionAdapter<Episode>(database) {
            @Override
            public String createQuery() {
                // Forty-two placeholders. containerId comes at 31, right after liveStatus, so the
                // stream details move to 32 and 33 compared with the movie statement, and
                // drmDisabled and assetType to 34 and 35.
                return "INSERT OR REPLACE INTO `user_local_episode` (`id`,`title`,`description`,`images`,`directors`,`country`,`producers`,`provider`,`casts`,`genres`,`parentalRatings`,`publishDate`,`publishDateRaw`,`media`,`duration`,`progressInSeconds`,`isFavorite`,`downloadProgress`,`state`,`downloadBytes`,`downloadPath`,`cuePoints`,`premiumContentType`,`externalUrl`,`isExternalSource`,`isFamilySafe`,`requiredConsentCode`,`externalId`,`reverseOrder`,`liveStatus`,`containerId`,`hlsStreamingDetails`,`mpegStreamingDetails`,`drmDisabled`,`assetType`,`referenceId`,`showId`,`showTitle`,`seasonNumber`,`seasonId`,`episodeNumber`,`lastWatchedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Episode value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                Converters converters = Converters.INSTANCE;
                String images = converters.fromList(value.getImages());
                if (images == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, images);
                }
                String directors = converters.fromStringList(value.getDirectors());
                if (directors == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, directors);
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCountry());
                }
                String producers = converters.fromStringList(value.getProducers());
                if (producers == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, producers);
                }
                if (value.getProvider() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getProvider());
                }
                String casts = converters.fromStringList(value.getCasts());
                if (casts == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, casts);
                }
                String genres = converters.fromGenre(value.getGenres());
                if (genres == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, genres);
                }
                String parentalRatings = converters.fromParentalRatingList(value.getParentalRatings());
                if (parentalRatings == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, parentalRatings);
                }
                stmt.bindLong(12, value.getPublishDate());
                if (value.getPublishDateRaw() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPublishDateRaw());
                }
                if (value.getMedia() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getMedia());
                }
                stmt.bindLong(15, value.getDuration());
                stmt.bindLong(16, value.getProgressInSeconds());
                stmt.bindLong(17, value.isFavorite() ? 1L : 0L);
                stmt.bindDouble(18, value.getDownloadProgress());
                stmt.bindString(19, __DownloadState_enumToString(value.getState()));
                stmt.bindLong(20, value.getDownloadBytes());
                if (value.getDownloadPath() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getDownloadPath());
                }
                String cuePoints = converters.fromCuePointList(value.getCuePoints());
                if (cuePoints == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, cuePoints);
                }
                String premiumContentType = converters.fromPremiumContentType(value.getPremiumContentType());
                if (premiumContentType == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, premiumContentType);
                }
                if (value.getExternalUrl() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getExternalUrl());
                }
                Integer isExternalSource;
                if (value.isExternalSource() == null) {
                    isExternalSource = null;
                } else {
                    isExternalSource = value.isExternalSource().booleanValue() ? 1 : 0;
                }
                if (isExternalSource == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindLong(25, isExternalSource.intValue());
                }
                stmt.bindLong(26, value.isFamilySafe() ? 1L : 0L);
                if (value.getRequiredConsentCode() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getRequiredConsentCode());
                }
                if (value.getExternalId() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getExternalId());
                }
                stmt.bindLong(29, value.getReverseOrder() ? 1L : 0L);
                stmt.bindString(30, __LiveStatus_enumToString(value.getLiveStatus()));
                // containerId is bound here at 31 to match this table's column list. Reusing the
                // movie index of 35 would put the value into the assetType column.
                if (value.getContainerId() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getContainerId());
                }
                String hlsStreamingDetails = converters.fromStreamingDetails(value.getHlsStreamingDetails());
                if (hlsStreamingDetails == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, hlsStreamingDetails);
                }
                String mpegStreamingDetails = converters.fromMpegStreamingDetails(value.getMpegStreamingDetails());
                if (mpegStreamingDetails == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, mpegStreamingDetails);
                }
                stmt.bindLong(34, value.getDrmDisabled() ? 1L : 0L);
                stmt.bindString(35, __AssetType_enumToString(value.getAssetType()));
                if (value.getReferenceId() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getReferenceId());
                }
                // showId, showTitle, seasonNumber and seasonId tie the episode to its parent
                // records. Only the two ids and the title may be NULL; seasonNumber and
                // episodeNumber are plain integers.
                if (value.getShowId() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getShowId());
                }
                if (value.getShowTitle() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getShowTitle());
                }
                stmt.bindLong(39, value.getSeasonNumber());
                if (value.getSeasonId() == null) {
                    stmt.bindNull(40);
                } else {
                    stmt.bindString(40, value.getSeasonId());
                }
                stmt.bindLong(41, value.getEpisodeNumber());
                // lastWatchedAt is the last placeholder, number 42, and is bound as a long,
                // matching getLong in getEpisode.
                stmt.bindLong(42, value.getLastWatchedAt());
            }
        };
        // Persists a whole Show into user_local_show, including its seasons flattened to one text
        // value by Converters.fromSeasonList.
        this.__insertionAdapterOfShow = new EntityInsertionAdapter<Show>(database) {
            @Override
            public String createQuery() {
                // Forty-one placeholders, in an order that differs from the movie statement.
                // publishDate and publishDateRaw come at 11 and 12, then isFavorite at 13 and
                // parentalRatings at 14. The bind indexes below follow this order, not the movie
                // one.
                return "INSERT OR REPLACE INTO `user_local_show` (`id`,`title`,`description`,`images`,`directors`,`country`,`producers`,`provider`,`casts`,`genres`,`publishDate`,`publishDateRaw`,`isFavorite`,`parentalRatings`,`media`,`duration`,`progressInSeconds`,`downloadProgress`,`state`,`downloadBytes`,`downloadPath`,`cuePoints`,`premiumContentType`,`externalUrl`,`isExternalSource`,`isFamilySafe`,`requiredConsentCode`,`externalId`,`reverseOrder`,`liveStatus`,`containerId`,`hlsStreamingDetails`,`mpegStreamingDetails`,`drmDisabled`,`assetType`,`referenceId`,`subtype`,`trailer`,`isComingSoonContent`,`seasonCount`,`seasons`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Show value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                Converters converters = Converters.INSTANCE;
                String images = converters.fromList(value.getImages());
                if (images == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, images);
                }
                String directors = converters.fromStringList(value.getDirectors());
                if (directors == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, directors);
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCountry());
                }
                String producers = converters.fromStringList(value.getProducers());
                if (producers == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, producers);
                }
                if (value.getProvider() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getProvider());
                }
                String casts = converters.fromStringList(value.getCasts());
                if (casts == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, casts);
                }
                String genres = converters.fromGenre(value.getGenres());
                if (genres == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, genres);
                }
                // Here publishDate is index 11, because the show table lists parentalRatings after
                // isFavorite rather than before publishDate.
                stmt.bindLong(11, value.getPublishDate());
                if (value.getPublishDateRaw() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getPublishDateRaw());
                }
                stmt.bindLong(13, value.isFavorite() ? 1L : 0L);
                String parentalRatings = converters.fromParentalRatingList(value.getParentalRatings());
                if (parentalRatings == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, parentalRatings);
                }
                if (value.getMedia() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getMedia());
                }
                stmt.bindLong(16, value.getDuration());
                stmt.bindLong(17, value.getProgressInSeconds());
                stmt.bindDouble(18, value.getDownloadProgress());
                stmt.bindString(19, __DownloadState_enumToString(value.getState()));
                stmt.bindLong(20, value.getDownloadBytes());
                if (value.getDownloadPath() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getDownloadPath());
                }
                String cuePoints = converters.fromCuePointList(value.getCuePoints());
                if (cuePoints == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, cuePoints);
                }
                String premiumContentType = converters.fromPremiumContentType(value.getPremiumContentType());
                if (premiumContentType == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, premiumContentType);
                }
                if (value.getExternalUrl() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getExternalUrl());
                }
                Integer isExternalSource;
                if (value.isExternalSource() == null) {
                    isExternalSource = null;
                } else {
                    isExternalSource = value.isExternalSource().booleanValue() ? 1 : 0;
                }
                if (isExternalSource == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindLong(25, isExternalSource.intValue());
                }
                stmt.bindLong(26, value.isFamilySafe() ? 1L : 0L);
                if (value.getRequiredConsentCode() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getRequiredConsentCode());
                }
                if (value.getExternalId() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getExternalId());
                }
                stmt.bindLong(29, value.getReverseOrder() ? 1L : 0L);
                stmt.bindString(30, __LiveStatus_enumToString(value.getLiveStatus()));
                if (value.getContainerId() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getContainerId());
                }
                String hlsStreamingDetails = converters.fromStreamingDetails(value.getHlsStreamingDetails());
                if (hlsStreamingDetails == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, hlsStreamingDetails);
                }
                String mpegStreamingDetails = converters.fromMpegStreamingDetails(value.getMpegStreamingDetails());
                if (mpegStreamingDetails == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, mpegStreamingDetails);
                }
                stmt.bindLong(34, value.getDrmDisabled() ? 1L : 0L);
                stmt.bindString(35, __AssetType_enumToString(value.getAssetType()));
                if (value.getReferenceId() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getReferenceId());
                }
                // The show subtype is stored by name, TV_SHOW or SERIES.
                // __ShowSubType_enumToString throws for any other constant, and a null subtype
                // throws from its switch.
                stmt.bindString(37, __ShowSubType_enumToString(value.getSubtype()));
                if (value.getTrailer() == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, value.getTrailer());
                }
                stmt.bindLong(39, value.isComingSoonContent() ? 1L : 0L);
                // seasonCount is stored as its own integer next to the seasons text. getShow reads
                // both back separately and does not compare the count with the length of the list.
                stmt.bindLong(40, value.getSeasonCount());
                String seasons = converters.fromSeasonList(value.getSeasons());
                if (seasons == null) {
                    // The early return after binding NULL to the last index simply ends bind.
                    // Nothing follows it, so it has the same effect as an else branch.
                    stmt.bindNull(41);
                    return;
                }
                stmt.bindString(41, seasons);
            }
        };
        // Persists a Season into user_local_season. The table has twenty columns; it leaves out
        // the people, genre, rating, download and streaming fields of the larger record tables and
        // stores the season's episodes as one text value.
        this.__insertionAdapterOfSeason = new EntityInsertionAdapter<Season>(database) {
            @Override
            public String createQuery() {
                // Twenty placeholders. There is no externalId column, so reverseOrder and
                // liveStatus come at 12 and 13, directly after requiredConsentCode.
                return "INSERT OR REPLACE INTO `user_local_season` (`id`,`title`,`description`,`images`,`isFavorite`,`cuePoints`,`premiumContentType`,`externalUrl`,`isExternalSource`,`isFamilySafe`,`requiredConsentCode`,`reverseOrder`,`liveStatus`,`containerId`,`assetType`,`referenceId`,`seasonNumber`,`showId`,`episodes`,`episodeCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Season value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                Converters converters = Converters.INSTANCE;
                String images = converters.fromList(value.getImages());
                if (images == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, images);
                }
                stmt.bindLong(5, value.isFavorite() ? 1L : 0L);
                String cuePoints = converters.fromCuePointList(value.getCuePoints());
                if (cuePoints == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, cuePoints);
                }
                String premiumContentType = converters.fromPremiumContentType(value.getPremiumContentType());
                if (premiumContentType == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, premiumContentType);
                }
                if (value.getExternalUrl() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getExternalUrl());
                }
                Integer isExternalSource;
                if (value.isExternalSource() == null) {
                    isExternalSource = null;
                } else {
                    isExternalSource = value.isExternalSource().booleanValue() ? 1 : 0;
                }
                if (isExternalSource == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, isExternalSource.intValue());
                }
                stmt.bindLong(10, value.isFamilySafe() ? 1L : 0L);
                if (value.getRequiredConsentCode() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getRequiredConsentCode());
                }
                // reverseOrder and liveStatus sit at 12 and 13, containerId at 14 and assetType at
                // 15. These numbers apply only to this table.
                stmt.bindLong(12, value.getReverseOrder() ? 1L : 0L);
                stmt.bindString(13, __LiveStatus_enumToString(value.getLiveStatus()));
                if (value.getContainerId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getContainerId());
                }
                stmt.bindString(15, __AssetType_enumToString(value.getAssetType()));
                if (value.getReferenceId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getReferenceId());
                }
                stmt.bindLong(17, value.getSeasonNumber());
                if (value.getShowId() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getShowId());
                }
                // The season's episodes are flattened with Converters.fromEpisodeList, the same
                // converter used for episode pages and the per-season episode cache.
                String episodes = converters.fromEpisodeList(value.getEpisodes());
                if (episodes == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, episodes);
                }
                // episodeCount is stored separately from the episodes text. getSeason reads both
                // back without checking one against the other.
                stmt.bindLong(20, value.getEpisodeCount());
            }
        };
        // Persists a Trailer into user_local_trailer. The layout matches the movie one through
        // externalId, then diverges.
        this.__insertionAdapterOfTrailer = new EntityInsertionAdapter<Trailer>(database) {
            @Override
            public String createQuery() {
                // Thirty-seven placeholders. containerId comes at 29, before reverseOrder at 30
                // and liveStatus at 31, and trailerId closes the list at 37.
                return "INSERT OR REPLACE INTO `user_local_trailer` (`id`,`title`,`description`,`images`,`directors`,`country`,`producers`,`provider`,`casts`,`genres`,`parentalRatings`,`publishDate`,`publishDateRaw`,`media`,`duration`,`progressInSeconds`,`isFavorite`,`downloadProgress`,`state`,`downloadBytes`,`downloadPath`,`cuePoints`,`premiumContentType`,`externalUrl`,`isExternalSource`,`isFamilySafe`,`requiredConsentCode`,`externalId`,`containerId`,`reverseOrder`,`liveStatus`,`hlsStreamingDetails`,`mpegStreamingDetails`,`drmDisabled`,`assetType`,`referenceId`,`trailerId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Trailer value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getDescription());
                }
                Converters converters = Converters.INSTANCE;
                String images = converters.fromList(value.getImages());
                if (images == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, images);
                }
                String directors = converters.fromStringList(value.getDirectors());
                if (directors == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, directors);
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getCountry());
                }
                String producers = converters.fromStringList(value.getProducers());
                if (producers == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, producers);
                }
                if (value.getProvider() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getProvider());
                }
                String casts = converters.fromStringList(value.getCasts());
                if (casts == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, casts);
                }
                String genres = converters.fromGenre(value.getGenres());
                if (genres == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, genres);
                }
                String parentalRatings = converters.fromParentalRatingList(value.getParentalRatings());
                if (parentalRatings == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, parentalRatings);
                }
                stmt.bindLong(12, value.getPublishDate());
                if (value.getPublishDateRaw() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getPublishDateRaw());
                }
                if (value.getMedia() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getMedia());
                }
                stmt.bindLong(15, value.getDuration());
                stmt.bindLong(16, value.getProgressInSeconds());
                stmt.bindLong(17, value.isFavorite() ? 1L : 0L);
                stmt.bindDouble(18, value.getDownloadProgress());
                stmt.bindString(19, __DownloadState_enumToString(value.getState()));
                stmt.bindLong(20, value.getDownloadBytes());
                if (value.getDownloadPath() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getDownloadPath());
                }
                String cuePoints = converters.fromCuePointList(value.getCuePoints());
                if (cuePoints == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, cuePoints);
                }
                String premiumContentType = converters.fromPremiumContentType(value.getPremiumContentType());
                if (premiumContentType == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, premiumContentType);
                }
                if (value.getExternalUrl() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getExternalUrl());
                }
                Integer isExternalSource;
                if (value.isExternalSource() == null) {
                    isExternalSource = null;
                } else {
                    isExternalSource = value.isExternalSource().booleanValue() ? 1 : 0;
                }
                if (isExternalSource == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindLong(25, isExternalSource.intValue());
                }
                stmt.bindLong(26, value.isFamilySafe() ? 1L : 0L);
                if (value.getRequiredConsentCode() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getRequiredConsentCode());
                }
                if (value.getExternalId() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getExternalId());
                }
                // containerId is bound at 29 here because the trailer column list places it right
                // after externalId.
                if (value.getContainerId() == null) {
                    stmt.bindNull(29);
                } else {
                    stmt.bindString(29, value.getContainerId());
                }
                stmt.bindLong(30, value.getReverseOrder() ? 1L : 0L);
                stmt.bindString(31, __LiveStatus_enumToString(value.getLiveStatus()));
                String hlsStreamingDetails = converters.fromStreamingDetails(value.getHlsStreamingDetails());
                if (hlsStreamingDetails == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, hlsStreamingDetails);
                }
                String mpegStreamingDetails = converters.fromMpegStreamingDetails(value.getMpegStreamingDetails());
                if (mpegStreamingDetails == null) {
                    stmt.bindNull(33);
                } else {
                    stmt.bindString(33, mpegStreamingDetails);
                }
                stmt.bindLong(34, value.getDrmDisabled() ? 1L : 0L);
                stmt.bindString(35, __AssetType_enumToString(value.getAssetType()));
                if (value.getReferenceId() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getReferenceId());
                }
                // trailerId is the last column. Binding NULL and returning ends bind the same way
                // the else branch would.
                if (value.getTrailerId() == null) {
                    stmt.bindNull(37);
                    return;
                }
                stmt.bindString(37, value.getTrailerId());
            }
        };
        // Writes the cached episode list for one show, season and direction into
        // user_local_episode_for_season. getEpisodesBySeasonId looks a row up by the same three
        // values, so the isReverse flag keeps ascending and reversed lists apart.
        this.__insertionAdapterOfEpisodesBySeasonId = new EntityInsertionAdapter<EpisodesBySeasonId>(database) {
            @Override
            public String createQuery() {
                // Four placeholders: showId, seasonId, isReverse as 1 or 0, and the episode list
                // as text.
                return "INSERT OR REPLACE INTO `user_local_episode_for_season` (`showId`,`seasonId`,`isReverse`,`episodes`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, EpisodesBySeasonId value) {
                String showId = value.getShowId();
                if (showId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, showId);
                }
                String seasonId = value.getSeasonId();
                if (seasonId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, seasonId);
                }
                // Storing isReverse as 1 or 0 matches how getEpisodesBySeasonId binds its boolean
                // argument. A list saved with true is found only by a lookup passing true.
                stmt.bindLong(3, value.isReverse() ? 1L : 0L);
                String episodes = Converters.INSTANCE.fromEpisodeList(value.getEpisodes());
                if (episodes == null) {
                    stmt.bindNull(4);
                    return;
                }
                stmt.bindString(4, episodes);
            }
        };
        // Writes one page of episodes for a show and season into episode_pages, with its offset,
        // page size and whether more pages follow. getEpisodesPage matches all five of showId,
        // seasonId, isReverse, mOffset and pageSize.
        this.__insertionAdapterOfPagedResponseEpisodeCache = new EntityInsertionAdapter<PagedResponseEpisodeCache>(database) {
            @Override
            public String createQuery() {
                // Seven placeholders, the four of the per-season cache followed by the three
                // paging fields.
                return "INSERT OR REPLACE INTO `episode_pages` (`showId`,`seasonId`,`isReverse`,`episodes`,`mOffset`,`pageSize`,`hasMorePage`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PagedResponseEpisodeCache value) {
                String showId = value.getShowId();
                if (showId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, showId);
                }
                String seasonId = value.getSeasonId();
                if (seasonId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, seasonId);
                }
                stmt.bindLong(3, value.isReverse() ? 1L : 0L);
                String episodes = Converters.INSTANCE.fromEpisodeList(value.getEpisodes());
                if (episodes == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, episodes);
                }
                // Offset and page size are part of the lookup key in getEpisodesPage. A page
                // stored with offset 10 and size 10 is not returned for a request with offset 0
                // and size 20, even though it covers part of that range.
                stmt.bindLong(5, value.getMOffset());
                stmt.bindLong(6, value.getPageSize());
                stmt.bindLong(7, value.getHasMorePage() ? 1L : 0L);
            }
        };
        // A compiled statement that empties user_local_asset. It takes no arguments, so the same
        // compiled form serves every call of deleteAllUser.
        this.__preparedStmtOfDeleteAllUser = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM user_local_asset";
            }
        };
    }

    /**
     * Observes the cached page stored for a query, offset and page size. The arguments are bound
     * once into a pooled statement, and the returned Flow re-runs it each time content_pages is
     * written through this database, emitting null while no matching row exists. For example,
     * after insertOrUpdateContentFromQuery saves query q with offset 0 and size 20, a collector of
     * getContentFromQuery(q, 0, 20) receives the new page.
     */
    @Override
    public Flow getContentFromQuery(String query, int offset, int pageSize) {
        // The second argument of acquire is the number of placeholders, three here. The SQL keeps
        // its line breaks and indentation, which SQLite ignores.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT * FROM content_pages\n        WHERE mQuery = ? AND mOffset = ? AND pageSize = ?\n    ", 3);
        if (query == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, query);
        }
        // Arguments are bound before the Flow is built and stay bound for its whole life. Every
        // re-run uses these same values.
        _statement.bindLong(2, offset);
        _statement.bindLong(3, pageSize);
        // The table array names content_pages only, so writes to other tables do not re-run this
        // query. inTransaction is false, so each read runs without opening a transaction.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"content_pages"}, new Callable<PagedResponseAssetCache>() {
            @Override
            public PagedResponseAssetCache call() {
                PagedResponseAssetCache pagedResponseAssetCache = null;
                ISpan childSpan;
                // If Sentry reports an active span, each run of the query is timed as a child span
                // with operation db.sql.room and the DAO interface name as description. With no
                // active span, none is made, and the null checks below skip finishing it.
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                // Runs the bound statement on the database. The false argument asks DBUtil not to
                // copy the cursor, and no cancellation signal is passed.
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column positions are looked up by name on each run, so the SELECT * result
                    // may list its columns in any order. A missing column makes CursorUtil throw
                    // IllegalArgumentException.
                    int colMQuery = CursorUtil.getColumnIndexOrThrow(cursor, "mQuery");
                    int colItems = CursorUtil.getColumnIndexOrThrow(cursor, "items");
                    int colMOffset = CursorUtil.getColumnIndexOrThrow(cursor, "mOffset");
                    int colPageSize = CursorUtil.getColumnIndexOrThrow(cursor, "pageSize");
                    int colHasMorePage = CursorUtil.getColumnIndexOrThrow(cursor, "hasMorePage");
                    // Only the first row is read. If several rows matched, the rest are ignored.
                    if (cursor.moveToFirst()) {
                        String mQuery = cursor.isNull(colMQuery) ? null : cursor.getString(colMQuery);
                        String itemsJson = cursor.isNull(colItems) ? null : cursor.getString(colItems);
                        // The stored item text goes to Converters.toAssetList unchanged, including
                        // null for an SQL NULL, and the converter decides what list to build from
                        // it.
                        List<Asset> items = Converters.INSTANCE.toAssetList(itemsJson);
                        int mOffset = cursor.getInt(colMOffset);
                        int rowPageSize = cursor.getInt(colPageSize);
                        // hasMorePage is true for any nonzero stored value, matching the 1 written
                        // for true by the content page adapter.
                        boolean hasMorePage = cursor.getInt(colHasMorePage) != 0;
                        pagedResponseAssetCache = new PagedResponseAssetCache(mQuery, items, mOffset, rowPageSize, hasMorePage);
                    }
                    // Stays null when no row matched, and that null is what the Flow emits.
                    return pagedResponseAssetCache;
                } finally {
                    // Closing in finally releases the cursor even when a column lookup or a
                    // converter throws. The span is finished in the same block, so it is closed on
                    // both paths.
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }

            // The pooled statement is returned only when this callable is finalized, because the
            // Flow may re-run the same bound statement many times while it is being collected.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Saves or replaces one content page as a suspending call. The Object return follows the
     * Kotlin suspend convention: it carries either Unit or the marker showing that the call
     * suspended. A committed write invalidates content_pages, which makes any open
     * getContentFromQuery Flow query again.
     */
    @Override
    public Object insertOrUpdateContentFromQuery(final PagedResponseAssetCache page, Continuation<? super Unit> continuation) {
        // The true flag makes Room run the callable on its transaction executor instead of its
        // query executor. The transaction itself is opened explicitly inside the callable.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                // The insert runs inside an explicit transaction. If binding or inserting throws,
                // setTransactionSuccessful is skipped and endTransaction rolls the write back.
                LocalAssetDao_Impl.this.__db.beginTransaction();
                try {
                    LocalAssetDao_Impl.this.__insertionAdapterOfPagedResponseAssetCache.insert(page);
                    // Marks the transaction to commit; the commit itself happens in endTransaction
                    // in the finally block.
                    LocalAssetDao_Impl.this.__db.setTransactionSuccessful();
                    if (childSpan != null) {
                        // The span is marked OK only after the transaction is flagged successful.
                        // When an exception is thrown, the span is finished without a status.
                        childSpan.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } finally {
                    // endTransaction commits or rolls back and must run on every path, so it sits
                    // in finally, before the span is finished.
                    LocalAssetDao_Impl.this.__db.endTransaction();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Saves a Movie with INSERT OR REPLACE in its own transaction, returning Unit through the
     * suspend convention. Once it commits, open getMovie Flows query user_local_movie again and
     * pick up the change.
     */
    @Override
    public Object addOrUpdateMovie(final Movie movie, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                LocalAssetDao_Impl.this.__db.beginTransaction();
                try {
                    // A null enum field or a column mismatch throws here, inside the adapter's
                    // bind, and the transaction is rolled back so no partial row stays behind.
                    LocalAssetDao_Impl.this.__insertionAdapterOfMovie.insert(movie);
                    LocalAssetDao_Impl.this.__db.setTransactionSuccessful();
                    if (childSpan != null) {
                        childSpan.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } finally {
                    LocalAssetDao_Impl.this.__db.endTransaction();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Saves an Episode with INSERT OR REPLACE in its own transaction. Once it commits, open
     * getEpisode Flows query user_local_episode again.
     */
    @Override
    public Object addOrUpdateEpisode(final Episode episode, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                LocalAssetDao_Impl.this.__db.beginTransaction();
                try {
                    // Only user_local_episode is written. The per-user asset row and the episode
                    // lists cached by season or page are left as they are and must be saved
                    // separately.
                    LocalAssetDao_Impl.this.__insertionAdapterOfEpisode.insert(episode);
                    LocalAssetDao_Impl.this.__db.setTransactionSuccessful();
                    if (childSpan != null) {
                        childSpan.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } finally {
                    LocalAssetDao_Impl.this.__db.endTransaction();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Saves a Season, including its embedded episode list, into user_local_season in its own
     * transaction. Open getSeason Flows re-query after the commit.
     */
    @Override
    public Object addOrUpdateSeason(final Season season, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                LocalAssetDao_Impl.this.__db.beginTransaction();
                try {
                    // Rows in user_local_episode and the per-season caches are not updated from
                    // the season's embedded episodes; each table is written only through its own
                    // method.
                    LocalAssetDao_Impl.this.__insertionAdapterOfSeason.insert(season);
                    LocalAssetDao_Impl.this.__db.setTransactionSuccessful();
                    if (childSpan != null) {
                        childSpan.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } finally {
                    LocalAssetDao_Impl.this.__db.endTransaction();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Saves a Show, with its seasons flattened to text, into user_local_show in its own
     * transaction. Open getShow Flows re-query after the commit.
     */
    @Override
    public Object addOrUpdateShow(final Show show, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                LocalAssetDao_Impl.this.__db.beginTransaction();
                try {
                    // A null subtype throws from __ShowSubType_enumToString inside bind, which
                    // rolls this insert back.
                    LocalAssetDao_Impl.this.__insertionAdapterOfShow.insert(show);
                    LocalAssetDao_Impl.this.__db.setTransactionSuccessful();
                    if (childSpan != null) {
                        childSpan.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } finally {
                    LocalAssetDao_Impl.this.__db.endTransaction();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Saves a Trailer into user_local_trailer in its own transaction. Open getTrailer Flows
     * re-query after the commit.
     */
    @Override
    public Object addOrUpdateTrailer(final Trailer trailer, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                LocalAssetDao_Impl.this.__db.beginTransaction();
                try {
                    // The insert uses the trailer adapter's column order, where containerId
                    // precedes reverseOrder.
                    LocalAssetDao_Impl.this.__insertionAdapterOfTrailer.insert(trailer);
                    LocalAssetDao_Impl.this.__db.setTransactionSuccessful();
                    if (childSpan != null) {
                        childSpan.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } finally {
                    LocalAssetDao_Impl.this.__db.endTransaction();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Writes every entity of the list in one transaction, so either all rows are stored or, if one
     * fails to bind or insert, none are. An empty list commits a transaction that writes nothing.
     * Because the statement is INSERT OR REPLACE, two entries with the same key leave the later
     * one stored.
     */
    @Override
    public Object insertOrUpdateListUser(final List<UserLocalAssetEntity> localAssetList, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                LocalAssetDao_Impl.this.__db.beginTransaction();
                try {
                    // The list overload of insert binds and executes the shared statement once per
                    // element in iteration order, reusing the same compiled statement.
                    LocalAssetDao_Impl.this.__insertionAdapterOfUserLocalAssetEntity.insert(localAssetList);
                    LocalAssetDao_Impl.this.__db.setTransactionSuccessful();
                    if (childSpan != null) {
                        childSpan.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } finally {
                    LocalAssetDao_Impl.this.__db.endTransaction();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Saves one per-user asset row in its own transaction. Saving progress or a favorite flag this
     * way replaces the row as a whole, so fields that the caller leaves at default values
     * overwrite the stored ones.
     */
    @Override
    public Object insertOrUpdateUser(final UserLocalAssetEntity localAsset, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                LocalAssetDao_Impl.this.__db.beginTransaction();
                try {
                    // The single-entity insert uses the same adapter as the list version, so both
                    // produce identical rows for the same entity.
                    LocalAssetDao_Impl.this.__insertionAdapterOfUserLocalAssetEntity.insert(localAsset);
                    LocalAssetDao_Impl.this.__db.setTransactionSuccessful();
                    if (childSpan != null) {
                        childSpan.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } finally {
                    LocalAssetDao_Impl.this.__db.endTransaction();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Removes every row from user_local_asset, favorites and watch progress alike, in one
     * transaction. The affected-row count from executeUpdateDelete is discarded. Open Flows over
     * user_local_asset then re-query and see empty results.
     */
    @Override
    public Object deleteAllUser(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                // The shared statement is taken before the transaction starts and released in the
                // outer finally. It therefore goes back to its shared slot even if
                // beginTransaction itself throws.
                SupportSQLiteStatement acquire = LocalAssetDao_Impl.this.__preparedStmtOfDeleteAllUser.acquire();
                try {
                    LocalAssetDao_Impl.this.__db.beginTransaction();
                    try {
                        // A DELETE without a WHERE clause removes all rows; an already empty table
                        // is not an error.
                        acquire.executeUpdateDelete();
                        LocalAssetDao_Impl.this.__db.setTransactionSuccessful();
                        if (childSpan != null) {
                            childSpan.setStatus(SpanStatus.OK);
                        }
                        return Unit.INSTANCE;
                    } finally {
                        LocalAssetDao_Impl.this.__db.endTransaction();
                        if (childSpan != null) {
                            childSpan.finish();
                        }
                    }
                } finally {
                    // Release happens after the inner finally has ended the transaction and
                    // finished the span.
                    LocalAssetDao_Impl.this.__preparedStmtOfDeleteAllUser.release(acquire);
                }
            }
        }, continuation);
    }

    /**
     * Observes the season with the given id in user_local_season. It emits null when there is none
     * and a freshly built Season after each write to that table. A null id binds SQL NULL, and
     * id=NULL matches no row, so that Flow emits null.
     */
    @Override
    public Flow getSeason(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_season WHERE id=?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Only user_local_season is watched, so saving an episode into user_local_episode does not
        // make this Flow emit again.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"user_local_season"}, new Callable<Season>() {
            @Override
            public Season call() {
                Season season;
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                // The query runs outside any transaction, so each emission reflects the committed
                // state at the moment it runs.
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int colDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int colImages = CursorUtil.getColumnIndexOrThrow(cursor, "images");
                    int colIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int colCuePoints = CursorUtil.getColumnIndexOrThrow(cursor, "cuePoints");
                    int colPremiumContentType = CursorUtil.getColumnIndexOrThrow(cursor, "premiumContentType");
                    int colExternalUrl = CursorUtil.getColumnIndexOrThrow(cursor, "externalUrl");
                    int colIsExternalSource = CursorUtil.getColumnIndexOrThrow(cursor, "isExternalSource");
                    int colIsFamilySafe = CursorUtil.getColumnIndexOrThrow(cursor, "isFamilySafe");
                    int colRequiredConsentCode = CursorUtil.getColumnIndexOrThrow(cursor, "requiredConsentCode");
                    int colReverseOrder = CursorUtil.getColumnIndexOrThrow(cursor, "reverseOrder");
                    int colLiveStatus = CursorUtil.getColumnIndexOrThrow(cursor, "liveStatus");
                    int colContainerId = CursorUtil.getColumnIndexOrThrow(cursor, "containerId");
                    int colAssetType = CursorUtil.getColumnIndexOrThrow(cursor, "assetType");
                    int colReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
                    int colSeasonNumber = CursorUtil.getColumnIndexOrThrow(cursor, "seasonNumber");
                    int colShowId = CursorUtil.getColumnIndexOrThrow(cursor, "showId");
                    int colEpisodes = CursorUtil.getColumnIndexOrThrow(cursor, "episodes");
                    int colEpisodeCount = CursorUtil.getColumnIndexOrThrow(cursor, "episodeCount");
                    // A single row is expected for an id. If more existed, only the first one the
                    // cursor yields would be built.
                    if (cursor.moveToFirst()) {
                        String seasonId = cursor.isNull(colId) ? null : cursor.getString(colId);
                        String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                        String description = cursor.isNull(colDescription) ? null : cursor.getString(colDescription);
                        String imagesJson = cursor.isNull(colImages) ? null : cursor.getString(colImages);
                        Converters converters = Converters.INSTANCE;
                        List<Image> images = converters.toImageList(imagesJson);
                        boolean isFavorite = cursor.getInt(colIsFavorite) != 0;
                        List<CuePoint> cuePoints = converters.toCuePointList(cursor.isNull(colCuePoints) ? null : cursor.getString(colCuePoints));
                        PremiumContentType premiumContentType = converters.toPremiumContentType(cursor.isNull(colPremiumContentType) ? null : cursor.getString(colPremiumContentType));
                        String externalUrl = cursor.isNull(colExternalUrl) ? null : cursor.getString(colExternalUrl);
                        // isExternalSource is read back into a nullable Boolean: NULL gives null,
                        // 0 gives false and any other integer gives true, mirroring the three
                        // cases the adapters write.
                        Integer externalSourceValue;
                        if (cursor.isNull(colIsExternalSource)) {
                            externalSourceValue = null;
                        } else {
                            externalSourceValue = cursor.getInt(colIsExternalSource);
                        }
                        Boolean isExternalSource = externalSourceValue == null ? null : Boolean.valueOf(externalSourceValue.intValue() != 0);
                        boolean isFamilySafe = cursor.getInt(colIsFamilySafe) != 0;
                        String requiredConsentCode = cursor.isNull(colRequiredConsentCode) ? null : cursor.getString(colRequiredConsentCode);
                        boolean reverseOrder = cursor.getInt(colReverseOrder) != 0;
                        // Enum columns are read with getString and no null check. A NULL or an
                        // unlisted name makes the mapping method throw, and the exception surfaces
                        // to the Flow's collector.
                        LiveStatus liveStatus = LocalAssetDao_Impl.this.__LiveStatus_stringToEnum(cursor.getString(colLiveStatus));
                        String containerId = cursor.isNull(colContainerId) ? null : cursor.getString(colContainerId);
                        AssetType assetType = LocalAssetDao_Impl.this.__AssetType_stringToEnum(cursor.getString(colAssetType));
                        String referenceId = cursor.isNull(colReferenceId) ? null : cursor.getString(colReferenceId);
                        int seasonNumber = cursor.getInt(colSeasonNumber);
                        String showId = cursor.isNull(colShowId) ? null : cursor.getString(colShowId);
                        // The season's episodes are rebuilt from their stored text through
                        // Converters.toEpisodeList.
                        List<Episode> episodes = converters.toEpisodeList(cursor.isNull(colEpisodes) ? null : cursor.getString(colEpisodes));
                        int episodeCount = cursor.getInt(colEpisodeCount);
                        // Arguments are passed by position, so their order must follow the Season
                        // constructor; here it matches the table's column order.
                        season = new Season(seasonId, title, description, images, isFavorite, cuePoints, premiumContentType, externalUrl, isExternalSource, isFamilySafe, requiredConsentCode, reverseOrder, liveStatus, containerId, assetType, referenceId, seasonNumber, showId, episodes, episodeCount);
                    } else {
                        // No row for the id gives null, which the Flow emits like any other value.
                        season = null;
                    }
                    return season;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Observes the show with the given id in user_local_show, emitting null when none exists and a
     * new Show after each write to that table.
     */
    @Override
    public Flow getShow(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_show WHERE id=?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Saving a season alone into user_local_season does not re-run this query, and the seasons
        // embedded in the show row stay as they were last saved with the show.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"user_local_show"}, new Callable<Show>() {
            @Override
            public Show call() {
                Show show;
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int colDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int colImages = CursorUtil.getColumnIndexOrThrow(cursor, "images");
                    int colDirectors = CursorUtil.getColumnIndexOrThrow(cursor, "directors");
                    int colCountry = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                    int colProducers = CursorUtil.getColumnIndexOrThrow(cursor, "producers");
                    int colProvider = CursorUtil.getColumnIndexOrThrow(cursor, "provider");
                    int colCasts = CursorUtil.getColumnIndexOrThrow(cursor, "casts");
                    int colGenres = CursorUtil.getColumnIndexOrThrow(cursor, "genres");
                    int colPublishDate = CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
                    int colPublishDateRaw = CursorUtil.getColumnIndexOrThrow(cursor, "publishDateRaw");
                    int colIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int colParentalRatings = CursorUtil.getColumnIndexOrThrow(cursor, "parentalRatings");
                    int colMedia = CursorUtil.getColumnIndexOrThrow(cursor, "media");
                    int colDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int colProgressInSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "progressInSeconds");
                    int colDownloadProgress = CursorUtil.getColumnIndexOrThrow(cursor, "downloadProgress");
                    int colState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int colDownloadBytes = CursorUtil.getColumnIndexOrThrow(cursor, "downloadBytes");
                    int colDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int colCuePoints = CursorUtil.getColumnIndexOrThrow(cursor, "cuePoints");
                    int colPremiumContentType = CursorUtil.getColumnIndexOrThrow(cursor, "premiumContentType");
                    int colExternalUrl = CursorUtil.getColumnIndexOrThrow(cursor, "externalUrl");
                    int colIsExternalSource = CursorUtil.getColumnIndexOrThrow(cursor, "isExternalSource");
                    int colIsFamilySafe = CursorUtil.getColumnIndexOrThrow(cursor, "isFamilySafe");
                    int colRequiredConsentCode = CursorUtil.getColumnIndexOrThrow(cursor, "requiredConsentCode");
                    int colExternalId = CursorUtil.getColumnIndexOrThrow(cursor, "externalId");
                    int colReverseOrder = CursorUtil.getColumnIndexOrThrow(cursor, "reverseOrder");
                    int colLiveStatus = CursorUtil.getColumnIndexOrThrow(cursor, "liveStatus");
                    int colContainerId = CursorUtil.getColumnIndexOrThrow(cursor, "containerId");
                    int colHlsStreamingDetails = CursorUtil.getColumnIndexOrThrow(cursor, "hlsStreamingDetails");
                    int colMpegStreamingDetails = CursorUtil.getColumnIndexOrThrow(cursor, "mpegStreamingDetails");
                    int colDrmDisabled = CursorUtil.getColumnIndexOrThrow(cursor, "drmDisabled");
                    int colAssetType = CursorUtil.getColumnIndexOrThrow(cursor, "assetType");
                    int colReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
                    int colSubtype = CursorUtil.getColumnIndexOrThrow(cursor, "subtype");
                    int colTrailer = CursorUtil.getColumnIndexOrThrow(cursor, "trailer");
                    int colIsComingSoonContent = CursorUtil.getColumnIndexOrThrow(cursor, "isComingSoonContent");
                    int colSeasonCount = CursorUtil.getColumnIndexOrThrow(cursor, "seasonCount");
                    int colSeasons = CursorUtil.getColumnIndexOrThrow(cursor, "seasons");
                    if (cursor.moveToFirst()) {
                        String showId = cursor.isNull(colId) ? null : cursor.getString(colId);
                        String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                        String description = cursor.isNull(colDescription) ? null : cursor.getString(colDescription);
                        String imagesJson = cursor.isNull(colImages) ? null : cursor.getString(colImages);
                        Converters converters = Converters.INSTANCE;
                        List<Image> images = converters.toImageList(imagesJson);
                        List<String> directors = converters.toStringList(cursor.isNull(colDirectors) ? null : cursor.getString(colDirectors));
                        String country = cursor.isNull(colCountry) ? null : cursor.getString(colCountry);
                        List<String> producers = converters.toStringList(cursor.isNull(colProducers) ? null : cursor.getString(colProducers));
                        String provider = cursor.isNull(colProvider) ? null : cursor.getString(colProvider);
                        List<String> casts = converters.toStringList(cursor.isNull(colCasts) ? null : cursor.getString(colCasts));
                        List<Genre> genres = converters.toGenre(cursor.isNull(colGenres) ? null : cursor.getString(colGenres));
                        // publishDate and duration are read as longs, matching the bindLong calls
                        // in the show adapter.
                        long publishDate = cursor.getLong(colPublishDate);
                        String publishDateRaw = cursor.isNull(colPublishDateRaw) ? null : cursor.getString(colPublishDateRaw);
                        boolean isFavorite = cursor.getInt(colIsFavorite) != 0;
                        List<ParentalRating> parentalRatings = converters.toParentalRatingList(cursor.isNull(colParentalRatings) ? null : cursor.getString(colParentalRatings));
                        String media = cursor.isNull(colMedia) ? null : cursor.getString(colMedia);
                        long duration = cursor.getLong(colDuration);
                        int progressInSeconds = cursor.getInt(colProgressInSeconds);
                        // downloadProgress is read as a float although it was bound with
                        // bindDouble, so precision beyond float is dropped here.
                        float downloadProgress = cursor.getFloat(colDownloadProgress);
                        // The state name goes through __DownloadState_stringToEnum, which accepts
                        // only the seven names it lists and throws for any other.
                        DownloadState state = LocalAssetDao_Impl.this.__DownloadState_stringToEnum(cursor.getString(colState));
                        long downloadBytes = cursor.getLong(colDownloadBytes);
                        String downloadPath = cursor.isNull(colDownloadPath) ? null : cursor.getString(colDownloadPath);
                        List<CuePoint> cuePoints = converters.toCuePointList(cursor.isNull(colCuePoints) ? null : cursor.getString(colCuePoints));
                        PremiumContentType premiumContentType = converters.toPremiumContentType(cursor.isNull(colPremiumContentType) ? null : cursor.getString(colPremiumContentType));
                        String externalUrl = cursor.isNull(colExternalUrl) ? null : cursor.getString(colExternalUrl);
                        Integer externalSourceValue;
                        if (cursor.isNull(colIsExternalSource)) {
                            externalSourceValue = null;
                        } else {
                            externalSourceValue = cursor.getInt(colIsExternalSource);
                        }
                        Boolean isExternalSource = externalSourceValue == null ? null : Boolean.valueOf(externalSourceValue.intValue() != 0);
                        boolean isFamilySafe = cursor.getInt(colIsFamilySafe) != 0;
                        String requiredConsentCode = cursor.isNull(colRequiredConsentCode) ? null : cursor.getString(colRequiredConsentCode);
                        String externalId = cursor.isNull(colExternalId) ? null : cursor.getString(colExternalId);
                        boolean reverseOrder = cursor.getInt(colReverseOrder) != 0;
                        LiveStatus liveStatus = LocalAssetDao_Impl.this.__LiveStatus_stringToEnum(cursor.getString(colLiveStatus));
                        String containerId = cursor.isNull(colContainerId) ? null : cursor.getString(colContainerId);
                        StreamDetails hlsStreamingDetails = converters.toStreamingDetails(cursor.isNull(colHlsStreamingDetails) ? null : cursor.getString(colHlsStreamingDetails));
                        MpegStreamDetails mpegStreamingDetails = converters.toMpegStreamingDetails(cursor.isNull(colMpegStreamingDetails) ? null : cursor.getString(colMpegStreamingDetails));
                        boolean drmDisabled = cursor.getInt(colDrmDisabled) != 0;
                        AssetType assetType = LocalAssetDao_Impl.this.__AssetType_stringToEnum(cursor.getString(colAssetType));
                        String referenceId = cursor.isNull(colReferenceId) ? null : cursor.getString(colReferenceId);
                        // The subtype mapper accepts only SERIES and TV_SHOW. Any other stored
                        // text throws IllegalArgumentException, and NULL throws
                        // NullPointerException.
                        ShowSubType subtype = LocalAssetDao_Impl.this.__ShowSubType_stringToEnum(cursor.getString(colSubtype));
                        String trailer = cursor.isNull(colTrailer) ? null : cursor.getString(colTrailer);
                        boolean isComingSoonContent = cursor.getInt(colIsComingSoonContent) != 0;
                        int seasonCount = cursor.getInt(colSeasonCount);
                        // Seasons are rebuilt from their stored text. seasonCount is read
                        // separately and is not checked against the size of this list.
                        List<Season> seasons = converters.toSeasonList(cursor.isNull(colSeasons) ? null : cursor.getString(colSeasons));
                        // The Show constructor takes isFavorite between publishDateRaw and
                        // parentalRatings, following the show table rather than the movie layout.
                        show = new Show(showId, title, description, images, directors, country, producers, provider, casts, genres, publishDate, publishDateRaw, isFavorite, parentalRatings, media, duration, progressInSeconds, downloadProgress, state, downloadBytes, downloadPath, cuePoints, premiumContentType, externalUrl, isExternalSource, isFamilySafe, requiredConsentCode, externalId, reverseOrder, liveStatus, containerId, hlsStreamingDetails, mpegStreamingDetails, drmDisabled, assetType, referenceId, subtype, trailer, isComingSoonContent, seasonCount, seasons);
                    } else {
                        show = null;
                    }
                    return show;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Observes the movie with the given id in user_local_movie, emitting null when none exists and
     * a fresh Movie after each write to that table.
     */
    @Override
    public Flow getMovie(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_movie WHERE id=?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // Only user_local_movie is watched. A change to the user's asset row for the same content,
        // such as its favorite flag, does not make this Flow emit.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"user_local_movie"}, new Callable<Movie>() {
            @Override
            public Movie call() {
                Movie movie;
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int colDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int colImages = CursorUtil.getColumnIndexOrThrow(cursor, "images");
                    int colDirectors = CursorUtil.getColumnIndexOrThrow(cursor, "directors");
                    int colCountry = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                    int colProducers = CursorUtil.getColumnIndexOrThrow(cursor, "producers");
                    int colProvider = CursorUtil.getColumnIndexOrThrow(cursor, "provider");
                    int colCasts = CursorUtil.getColumnIndexOrThrow(cursor, "casts");
                    int colGenres = CursorUtil.getColumnIndexOrThrow(cursor, "genres");
                    int colParentalRatings = CursorUtil.getColumnIndexOrThrow(cursor, "parentalRatings");
                    int colPublishDate = CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
                    int colPublishDateRaw = CursorUtil.getColumnIndexOrThrow(cursor, "publishDateRaw");
                    int colMedia = CursorUtil.getColumnIndexOrThrow(cursor, "media");
                    int colDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int colProgressInSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "progressInSeconds");
                    int colIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int colDownloadProgress = CursorUtil.getColumnIndexOrThrow(cursor, "downloadProgress");
                    int colState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int colDownloadBytes = CursorUtil.getColumnIndexOrThrow(cursor, "downloadBytes");
                    int colDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int colCuePoints = CursorUtil.getColumnIndexOrThrow(cursor, "cuePoints");
                    int colPremiumContentType = CursorUtil.getColumnIndexOrThrow(cursor, "premiumContentType");
                    int colExternalUrl = CursorUtil.getColumnIndexOrThrow(cursor, "externalUrl");
                    int colIsExternalSource = CursorUtil.getColumnIndexOrThrow(cursor, "isExternalSource");
                    int colIsFamilySafe = CursorUtil.getColumnIndexOrThrow(cursor, "isFamilySafe");
                    int colRequiredConsentCode = CursorUtil.getColumnIndexOrThrow(cursor, "requiredConsentCode");
                    int colExternalId = CursorUtil.getColumnIndexOrThrow(cursor, "externalId");
                    int colReverseOrder = CursorUtil.getColumnIndexOrThrow(cursor, "reverseOrder");
                    int colLiveStatus = CursorUtil.getColumnIndexOrThrow(cursor, "liveStatus");
                    int colHlsStreamingDetails = CursorUtil.getColumnIndexOrThrow(cursor, "hlsStreamingDetails");
                    int colMpegStreamingDetails = CursorUtil.getColumnIndexOrThrow(cursor, "mpegStreamingDetails");
                    int colDrmDisabled = CursorUtil.getColumnIndexOrThrow(cursor, "drmDisabled");
                    int colAssetType = CursorUtil.getColumnIndexOrThrow(cursor, "assetType");
                    int colContainerId = CursorUtil.getColumnIndexOrThrow(cursor, "containerId");
                    int colReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
                    int colTrailer = CursorUtil.getColumnIndexOrThrow(cursor, "trailer");
                    // isLive exists only in the movie table, so only this reader looks it up.
                    int colIsLive = CursorUtil.getColumnIndexOrThrow(cursor, "isLive");
                    int colIsComingSoonContent = CursorUtil.getColumnIndexOrThrow(cursor, "isComingSoonContent");
                    if (cursor.moveToFirst()) {
                        String movieId = cursor.isNull(colId) ? null : cursor.getString(colId);
                        String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                        String description = cursor.isNull(colDescription) ? null : cursor.getString(colDescription);
                        String imagesJson = cursor.isNull(colImages) ? null : cursor.getString(colImages);
                        Converters converters = Converters.INSTANCE;
                        List<Image> images = converters.toImageList(imagesJson);
                        List<String> directors = converters.toStringList(cursor.isNull(colDirectors) ? null : cursor.getString(colDirectors));
                        String country = cursor.isNull(colCountry) ? null : cursor.getString(colCountry);
                        List<String> producers = converters.toStringList(cursor.isNull(colProducers) ? null : cursor.getString(colProducers));
                        String provider = cursor.isNull(colProvider) ? null : cursor.getString(colProvider);
                        List<String> casts = converters.toStringList(cursor.isNull(colCasts) ? null : cursor.getString(colCasts));
                        List<Genre> genres = converters.toGenre(cursor.isNull(colGenres) ? null : cursor.getString(colGenres));
                        List<ParentalRating> parentalRatings = converters.toParentalRatingList(cursor.isNull(colParentalRatings) ? null : cursor.getString(colParentalRatings));
                        long publishDate = cursor.getLong(colPublishDate);
                        String publishDateRaw = cursor.isNull(colPublishDateRaw) ? null : cursor.getString(colPublishDateRaw);
                        String media = cursor.isNull(colMedia) ? null : cursor.getString(colMedia);
                        long duration = cursor.getLong(colDuration);
                        int progressInSeconds = cursor.getInt(colProgressInSeconds);
                        boolean isFavorite = cursor.getInt(colIsFavorite) != 0;
                        float downloadProgress = cursor.getFloat(colDownloadProgress);
                        DownloadState state = LocalAssetDao_Impl.this.__DownloadState_stringToEnum(cursor.getString(colState));
                        long downloadBytes = cursor.getLong(colDownloadBytes);
                        String downloadPath = cursor.isNull(colDownloadPath) ? null : cursor.getString(colDownloadPath);
                        List<CuePoint> cuePoints = converters.toCuePointList(cursor.isNull(colCuePoints) ? null : cursor.getString(colCuePoints));
                        PremiumContentType premiumContentType = converters.toPremiumContentType(cursor.isNull(colPremiumContentType) ? null : cursor.getString(colPremiumContentType));
                        String externalUrl = cursor.isNull(colExternalUrl) ? null : cursor.getString(colExternalUrl);
                        Integer externalSourceValue;
                        if (cursor.isNull(colIsExternalSource)) {
                            externalSourceValue = null;
                        } else {
                            externalSourceValue = cursor.getInt(colIsExternalSource);
                        }
                        Boolean isExternalSource = externalSourceValue == null ? null : Boolean.valueOf(externalSourceValue.intValue() != 0);
                        boolean isFamilySafe = cursor.getInt(colIsFamilySafe) != 0;
                        String requiredConsentCode = cursor.isNull(colRequiredConsentCode) ? null : cursor.getString(colRequiredConsentCode);
                        String externalId = cursor.isNull(colExternalId) ? null : cursor.getString(colExternalId);
                        boolean reverseOrder = cursor.getInt(colReverseOrder) != 0;
                        LiveStatus liveStatus = LocalAssetDao_Impl.this.__LiveStatus_stringToEnum(cursor.getString(colLiveStatus));
                        StreamDetails hlsStreamingDetails = converters.toStreamingDetails(cursor.isNull(colHlsStreamingDetails) ? null : cursor.getString(colHlsStreamingDetails));
                        MpegStreamDetails mpegStreamingDetails = converters.toMpegStreamingDetails(cursor.isNull(colMpegStreamingDetails) ? null : cursor.getString(colMpegStreamingDetails));
                        boolean drmDisabled = cursor.getInt(colDrmDisabled) != 0;
                        AssetType assetType = LocalAssetDao_Impl.this.__AssetType_stringToEnum(cursor.getString(colAssetType));
                        String containerId = cursor.isNull(colContainerId) ? null : cursor.getString(colContainerId);
                        String referenceId = cursor.isNull(colReferenceId) ? null : cursor.getString(colReferenceId);
                        String trailer = cursor.isNull(colTrailer) ? null : cursor.getString(colTrailer);
                        // isLive and isComingSoonContent are true for any nonzero stored value.
                        boolean isLive = cursor.getInt(colIsLive) != 0;
                        boolean isComingSoonContent = cursor.getInt(colIsComingSoonContent) != 0;
                        // The Movie constructor places containerId after assetType, matching this
                        // table's column order.
                        movie = new Movie(movieId, title, description, images, directors, country, producers, provider, casts, genres, parentalRatings, publishDate, publishDateRaw, media, duration, progressInSeconds, isFavorite, downloadProgress, state, downloadBytes, downloadPath, cuePoints, premiumContentType, externalUrl, isExternalSource, isFamilySafe, requiredConsentCode, externalId, reverseOrder, liveStatus, hlsStreamingDetails, mpegStreamingDetails, drmDisabled, assetType, containerId, referenceId, trailer, isLive, isComingSoonContent);
                    } else {
                        movie = null;
                    }
                    return movie;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Observes the trailer with the given id in user_local_trailer, emitting null when none exists
     * and a new Trailer after each write to that table.
     */
    @Override
    public Flow getTrailer(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_trailer WHERE id=?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // The pooled statement bound to the id is kept for the Flow's lifetime and released in
        // finalize below.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"user_local_trailer"}, new Callable<Trailer>() {
            @Override
            public Trailer call() {
                Trailer trailer;
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int colDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int colImages = CursorUtil.getColumnIndexOrThrow(cursor, "images");
                    int colDirectors = CursorUtil.getColumnIndexOrThrow(cursor, "directors");
                    int colCountry = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                    int colProducers = CursorUtil.getColumnIndexOrThrow(cursor, "producers");
                    int colProvider = CursorUtil.getColumnIndexOrThrow(cursor, "provider");
                    int colCasts = CursorUtil.getColumnIndexOrThrow(cursor, "casts");
                    int colGenres = CursorUtil.getColumnIndexOrThrow(cursor, "genres");
                    int colParentalRatings = CursorUtil.getColumnIndexOrThrow(cursor, "parentalRatings");
                    int colPublishDate = CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
                    int colPublishDateRaw = CursorUtil.getColumnIndexOrThrow(cursor, "publishDateRaw");
                    int colMedia = CursorUtil.getColumnIndexOrThrow(cursor, "media");
                    int colDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int colProgressInSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "progressInSeconds");
                    int colIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int colDownloadProgress = CursorUtil.getColumnIndexOrThrow(cursor, "downloadProgress");
                    int colState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int colDownloadBytes = CursorUtil.getColumnIndexOrThrow(cursor, "downloadBytes");
                    int colDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int colCuePoints = CursorUtil.getColumnIndexOrThrow(cursor, "cuePoints");
                    int colPremiumContentType = CursorUtil.getColumnIndexOrThrow(cursor, "premiumContentType");
                    int colExternalUrl = CursorUtil.getColumnIndexOrThrow(cursor, "externalUrl");
                    int colIsExternalSource = CursorUtil.getColumnIndexOrThrow(cursor, "isExternalSource");
                    int colIsFamilySafe = CursorUtil.getColumnIndexOrThrow(cursor, "isFamilySafe");
                    int colRequiredConsentCode = CursorUtil.getColumnIndexOrThrow(cursor, "requiredConsentCode");
                    int colExternalId = CursorUtil.getColumnIndexOrThrow(cursor, "externalId");
                    int colContainerId = CursorUtil.getColumnIndexOrThrow(cursor, "containerId");
                    int colReverseOrder = CursorUtil.getColumnIndexOrThrow(cursor, "reverseOrder");
                    int colLiveStatus = CursorUtil.getColumnIndexOrThrow(cursor, "liveStatus");
                    int colHlsStreamingDetails = CursorUtil.getColumnIndexOrThrow(cursor, "hlsStreamingDetails");
                    int colMpegStreamingDetails = CursorUtil.getColumnIndexOrThrow(cursor, "mpegStreamingDetails");
                    int colDrmDisabled = CursorUtil.getColumnIndexOrThrow(cursor, "drmDisabled");
                    int colAssetType = CursorUtil.getColumnIndexOrThrow(cursor, "assetType");
                    int colReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
                    // trailerId is a separate column from id. The query matches on id only, so a
                    // lookup by trailerId finds nothing here.
                    int colTrailerId = CursorUtil.getColumnIndexOrThrow(cursor, "trailerId");
                    if (cursor.moveToFirst()) {
                        String trailerRowId = cursor.isNull(colId) ? null : cursor.getString(colId);
                        String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                        String description = cursor.isNull(colDescription) ? null : cursor.getString(colDescription);
                        String imagesJson = cursor.isNull(colImages) ? null : cursor.getString(colImages);
                        Converters converters = Converters.INSTANCE;
                        List<Image> images = converters.toImageList(imagesJson);
                        List<String> directors = converters.toStringList(cursor.isNull(colDirectors) ? null : cursor.getString(colDirectors));
                        String country = cursor.isNull(colCountry) ? null : cursor.getString(colCountry);
                        List<String> producers = converters.toStringList(cursor.isNull(colProducers) ? null : cursor.getString(colProducers));
                        String provider = cursor.isNull(colProvider) ? null : cursor.getString(colProvider);
                        List<String> casts = converters.toStringList(cursor.isNull(colCasts) ? null : cursor.getString(colCasts));
                        List<Genre> genres = converters.toGenre(cursor.isNull(colGenres) ? null : cursor.getString(colGenres));
                        List<ParentalRating> parentalRatings = converters.toParentalRatingList(cursor.isNull(colParentalRatings) ? null : cursor.getString(colParentalRatings));
                        long publishDate = cursor.getLong(colPublishDate);
                        String publishDateRaw = cursor.isNull(colPublishDateRaw) ? null : cursor.getString(colPublishDateRaw);
                        String media = cursor.isNull(colMedia) ? null : cursor.getString(colMedia);
                        long duration = cursor.getLong(colDuration);
                        int progressInSeconds = cursor.getInt(colProgressInSeconds);
                        boolean isFavorite = cursor.getInt(colIsFavorite) != 0;
                        float downloadProgress = cursor.getFloat(colDownloadProgress);
                        DownloadState state = LocalAssetDao_Impl.this.__DownloadState_stringToEnum(cursor.getString(colState));
                        long downloadBytes = cursor.getLong(colDownloadBytes);
                        String downloadPath = cursor.isNull(colDownloadPath) ? null : cursor.getString(colDownloadPath);
                        List<CuePoint> cuePoints = converters.toCuePointList(cursor.isNull(colCuePoints) ? null : cursor.getString(colCuePoints));
                        PremiumContentType premiumContentType = converters.toPremiumContentType(cursor.isNull(colPremiumContentType) ? null : cursor.getString(colPremiumContentType));
                        String externalUrl = cursor.isNull(colExternalUrl) ? null : cursor.getString(colExternalUrl);
                        Integer externalSourceValue;
                        if (cursor.isNull(colIsExternalSource)) {
                            externalSourceValue = null;
                        } else {
                            externalSourceValue = cursor.getInt(colIsExternalSource);
                        }
                        Boolean isExternalSource = externalSourceValue == null ? null : Boolean.valueOf(externalSourceValue.intValue() != 0);
                        boolean isFamilySafe = cursor.getInt(colIsFamilySafe) != 0;
                        String requiredConsentCode = cursor.isNull(colRequiredConsentCode) ? null : cursor.getString(colRequiredConsentCode);
                        String externalId = cursor.isNull(colExternalId) ? null : cursor.getString(colExternalId);
                        String containerId = cursor.isNull(colContainerId) ? null : cursor.getString(colContainerId);
                        boolean reverseOrder = cursor.getInt(colReverseOrder) != 0;
                        LiveStatus liveStatus = LocalAssetDao_Impl.this.__LiveStatus_stringToEnum(cursor.getString(colLiveStatus));
                        StreamDetails hlsStreamingDetails = converters.toStreamingDetails(cursor.isNull(colHlsStreamingDetails) ? null : cursor.getString(colHlsStreamingDetails));
                        MpegStreamDetails mpegStreamingDetails = converters.toMpegStreamingDetails(cursor.isNull(colMpegStreamingDetails) ? null : cursor.getString(colMpegStreamingDetails));
                        boolean drmDisabled = cursor.getInt(colDrmDisabled) != 0;
                        AssetType assetType = LocalAssetDao_Impl.this.__AssetType_stringToEnum(cursor.getString(colAssetType));
                        String referenceId = cursor.isNull(colReferenceId) ? null : cursor.getString(colReferenceId);
                        // trailerId is nullable and read with the same isNull check as the other
                        // optional text columns.
                        String trailerId = cursor.isNull(colTrailerId) ? null : cursor.getString(colTrailerId);
                        // The Trailer constructor takes containerId before reverseOrder and
                        // liveStatus, matching the trailer table order.
                        trailer = new Trailer(trailerRowId, title, description, images, directors, country, producers, provider, casts, genres, parentalRatings, publishDate, publishDateRaw, media, duration, progressInSeconds, isFavorite, downloadProgress, state, downloadBytes, downloadPath, cuePoints, premiumContentType, externalUrl, isExternalSource, isFamilySafe, requiredConsentCode, externalId, containerId, reverseOrder, liveStatus, hlsStreamingDetails, mpegStreamingDetails, drmDisabled, assetType, referenceId, trailerId);
                    } else {
                        trailer = null;
                    }
                    return trailer;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Observes the episode with the given id in user_local_episode, emitting null when none exists
     * and a fresh Episode after each write to that table.
     */
    @Override
    public Flow getEpisode(String id) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_episode WHERE id=?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // The watch state kept in user_local_asset for this episode is a separate row, so saving
        // progress there does not make this Flow emit.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"user_local_episode"}, new Callable<Episode>() {
            @Override
            public Episode call() {
                Episode episode;
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colId = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int colDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int colImages = CursorUtil.getColumnIndexOrThrow(cursor, "images");
                    int colDirectors = CursorUtil.getColumnIndexOrThrow(cursor, "directors");
                    int colCountry = CursorUtil.getColumnIndexOrThrow(cursor, "country");
                    int colProducers = CursorUtil.getColumnIndexOrThrow(cursor, "producers");
                    int colProvider = CursorUtil.getColumnIndexOrThrow(cursor, "provider");
                    int colCasts = CursorUtil.getColumnIndexOrThrow(cursor, "casts");
                    int colGenres = CursorUtil.getColumnIndexOrThrow(cursor, "genres");
                    int colParentalRatings = CursorUtil.getColumnIndexOrThrow(cursor, "parentalRatings");
                    int colPublishDate = CursorUtil.getColumnIndexOrThrow(cursor, "publishDate");
                    int colPublishDateRaw = CursorUtil.getColumnIndexOrThrow(cursor, "publishDateRaw");
                    int colMedia = CursorUtil.getColumnIndexOrThrow(cursor, "media");
                    int colDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int colProgressInSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "progressInSeconds");
                    int colIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int colDownloadProgress = CursorUtil.getColumnIndexOrThrow(cursor, "downloadProgress");
                    int colState = CursorUtil.getColumnIndexOrThrow(cursor, "state");
                    int colDownloadBytes = CursorUtil.getColumnIndexOrThrow(cursor, "downloadBytes");
                    int colDownloadPath = CursorUtil.getColumnIndexOrThrow(cursor, "downloadPath");
                    int colCuePoints = CursorUtil.getColumnIndexOrThrow(cursor, "cuePoints");
                    int colPremiumContentType = CursorUtil.getColumnIndexOrThrow(cursor, "premiumContentType");
                    int colExternalUrl = CursorUtil.getColumnIndexOrThrow(cursor, "externalUrl");
                    int colIsExternalSource = CursorUtil.getColumnIndexOrThrow(cursor, "isExternalSource");
                    int colIsFamilySafe = CursorUtil.getColumnIndexOrThrow(cursor, "isFamilySafe");
                    int colRequiredConsentCode = CursorUtil.getColumnIndexOrThrow(cursor, "requiredConsentCode");
                    int colExternalId = CursorUtil.getColumnIndexOrThrow(cursor, "externalId");
                    int colReverseOrder = CursorUtil.getColumnIndexOrThrow(cursor, "reverseOrder");
                    int colLiveStatus = CursorUtil.getColumnIndexOrThrow(cursor, "liveStatus");
                    int colContainerId = CursorUtil.getColumnIndexOrThrow(cursor, "containerId");
                    int colHlsStreamingDetails = CursorUtil.getColumnIndexOrThrow(cursor, "hlsStreamingDetails");
                    int colMpegStreamingDetails = CursorUtil.getColumnIndexOrThrow(cursor, "mpegStreamingDetails");
                    int colDrmDisabled = CursorUtil.getColumnIndexOrThrow(cursor, "drmDisabled");
                    int colAssetType = CursorUtil.getColumnIndexOrThrow(cursor, "assetType");
                    int colReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
                    // The show and season link columns exist only in the episode table, after the
                    // common record columns.
                    int colShowId = CursorUtil.getColumnIndexOrThrow(cursor, "showId");
                    int colShowTitle = CursorUtil.getColumnIndexOrThrow(cursor, "showTitle");
                    int colSeasonNumber = CursorUtil.getColumnIndexOrThrow(cursor, "seasonNumber");
                    int colSeasonId = CursorUtil.getColumnIndexOrThrow(cursor, "seasonId");
                    int colEpisodeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "episodeNumber");
                    int colLastWatchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "lastWatchedAt");
                    if (cursor.moveToFirst()) {
                        String episodeId = cursor.isNull(colId) ? null : cursor.getString(colId);
                        String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                        String description = cursor.isNull(colDescription) ? null : cursor.getString(colDescription);
                        String imagesJson = cursor.isNull(colImages) ? null : cursor.getString(colImages);
                        Converters converters = Converters.INSTANCE;
                        List<Image> images = converters.toImageList(imagesJson);
                        List<String> directors = converters.toStringList(cursor.isNull(colDirectors) ? null : cursor.getString(colDirectors));
                        String country = cursor.isNull(colCountry) ? null : cursor.getString(colCountry);
                        List<String> producers = converters.toStringList(cursor.isNull(colProducers) ? null : cursor.getString(colProducers));
                        String provider = cursor.isNull(colProvider) ? null : cursor.getString(colProvider);
                        List<String> casts = converters.toStringList(cursor.isNull(colCasts) ? null : cursor.getString(colCasts));
                        List<Genre> genres = converters.toGenre(cursor.isNull(colGenres) ? null : cursor.getString(colGenres));
                        List<ParentalRating> parentalRatings = converters.toParentalRatingList(cursor.isNull(colParentalRatings) ? null : cursor.getString(colParentalRatings));
                        long publishDate = cursor.getLong(colPublishDate);
                        String publishDateRaw = cursor.isNull(colPublishDateRaw) ? null : cursor.getString(colPublishDateRaw);
                        String media = cursor.isNull(colMedia) ? null : cursor.getString(colMedia);
                        long duration = cursor.getLong(colDuration);
                        int progressInSeconds = cursor.getInt(colProgressInSeconds);
                        boolean isFavorite = cursor.getInt(colIsFavorite) != 0;
                        float downloadProgress = cursor.getFloat(colDownloadProgress);
                        DownloadState state = LocalAssetDao_Impl.this.__DownloadState_stringToEnum(cursor.getString(colState));
                        long downloadBytes = cursor.getLong(colDownloadBytes);
                        String downloadPath = cursor.isNull(colDownloadPath) ? null : cursor.getString(colDownloadPath);
                        List<CuePoint> cuePoints = converters.toCuePointList(cursor.isNull(colCuePoints) ? null : cursor.getString(colCuePoints));
                        PremiumContentType premiumContentType = converters.toPremiumContentType(cursor.isNull(colPremiumContentType) ? null : cursor.getString(colPremiumContentType));
                        String externalUrl = cursor.isNull(colExternalUrl) ? null : cursor.getString(colExternalUrl);
                        Integer externalSourceValue;
                        if (cursor.isNull(colIsExternalSource)) {
                            externalSourceValue = null;
                        } else {
                            externalSourceValue = cursor.getInt(colIsExternalSource);
                        }
                        Boolean isExternalSource = externalSourceValue == null ? null : Boolean.valueOf(externalSourceValue.intValue() != 0);
                        boolean isFamilySafe = cursor.getInt(colIsFamilySafe) != 0;
                        String requiredConsentCode = cursor.isNull(colRequiredConsentCode) ? null : cursor.getString(colRequiredConsentCode);
                        String externalId = cursor.isNull(colExternalId) ? null : cursor.getString(colExternalId);
                        boolean reverseOrder = cursor.getInt(colReverseOrder) != 0;
                        LiveStatus liveStatus = LocalAssetDao_Impl.this.__LiveStatus_stringToEnum(cursor.getString(colLiveStatus));
                        String containerId = cursor.isNull(colContainerId) ? null : cursor.getString(colContainerId);
                        StreamDetails hlsStreamingDetails = converters.toStreamingDetails(cursor.isNull(colHlsStreamingDetails) ? null : cursor.getString(colHlsStreamingDetails));
                        MpegStreamDetails mpegStreamingDetails = converters.toMpegStreamingDetails(cursor.isNull(colMpegStreamingDetails) ? null : cursor.getString(colMpegStreamingDetails));
                        boolean drmDisabled = cursor.getInt(colDrmDisabled) != 0;
                        AssetType assetType = LocalAssetDao_Impl.this.__AssetType_stringToEnum(cursor.getString(colAssetType));
                        String referenceId = cursor.isNull(colReferenceId) ? null : cursor.getString(colReferenceId);
                        String showId = cursor.isNull(colShowId) ? null : cursor.getString(colShowId);
                        String showTitle = cursor.isNull(colShowTitle) ? null : cursor.getString(colShowTitle);
                        // seasonNumber and episodeNumber are plain integers, so a stored 0 comes
                        // back as 0 rather than as a missing value.
                        int seasonNumber = cursor.getInt(colSeasonNumber);
                        String seasonId = cursor.isNull(colSeasonId) ? null : cursor.getString(colSeasonId);
                        int episodeNumber = cursor.getInt(colEpisodeNumber);
                        // lastWatchedAt is read as a long, the same type the episode adapter
                        // binds.
                        long lastWatchedAt = cursor.getLong(colLastWatchedAt);
                        // The Episode constructor follows the episode column order, with
                        // containerId right after liveStatus.
                        episode = new Episode(episodeId, title, description, images, directors, country, producers, provider, casts, genres, parentalRatings, publishDate, publishDateRaw, media, duration, progressInSeconds, isFavorite, downloadProgress, state, downloadBytes, downloadPath, cuePoints, premiumContentType, externalUrl, isExternalSource, isFamilySafe, requiredConsentCode, externalId, reverseOrder, liveStatus, containerId, hlsStreamingDetails, mpegStreamingDetails, drmDisabled, assetType, referenceId, showId, showTitle, seasonNumber, seasonId, episodeNumber, lastWatchedAt);
                    } else {
                        episode = null;
                    }
                    return episode;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns, once, every user asset row with isFavorite equal to 1, as a list in the order
     * SQLite yields them, since the query has no ORDER BY. An empty table gives an empty list, not
     * null.
     */
    @Override
    public Object getFavoritesUser(Continuation<? super List<UserLocalAssetEntity>> continuation) {
        // Zero placeholders, because the filter value is written into the SQL text.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_asset WHERE isFavorite=1", 0);
        // Unlike the Flow readers, this runs once as a suspending call and returns the list
        // directly, outside any transaction.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<UserLocalAssetEntity>>() {
            @Override
            public List<UserLocalAssetEntity> call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colContentId = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
                    int colOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int colAssetTypeExternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeExternal");
                    int colAssetTypeInternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeInternal");
                    int colDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int colDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int colEpisodeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "episodeNumber");
                    int colImageBanner = CursorUtil.getColumnIndexOrThrow(cursor, "imageBanner");
                    int colImageLandscape = CursorUtil.getColumnIndexOrThrow(cursor, "imageLandscape");
                    int colImagePortrait = CursorUtil.getColumnIndexOrThrow(cursor, "imagePortrait");
                    int colProgressInSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "progressInSeconds");
                    int colRatingMpaa = CursorUtil.getColumnIndexOrThrow(cursor, "ratingMpaa");
                    int colReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
                    int colRequiredPackage = CursorUtil.getColumnIndexOrThrow(cursor, "requiredPackage");
                    int colSeasonNumber = CursorUtil.getColumnIndexOrThrow(cursor, "seasonNumber");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int colIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int colLastWatchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "lastWatchedAt");
                    int colLocalAssetType = CursorUtil.getColumnIndexOrThrow(cursor, "localAssetType");
                    int colIsFamilySafe = CursorUtil.getColumnIndexOrThrow(cursor, "isFamilySafe");
                    // The list is presized to the cursor's row count, so the loop adds rows
                    // without the list growing.
                    ArrayList<UserLocalAssetEntity> list = new ArrayList<>(cursor.getCount());
                    // moveToNext starts before the first row, so the loop visits each row once and
                    // runs zero times for an empty result.
                    while (cursor.moveToNext()) {
                        String contentId = cursor.isNull(colContentId) ? null : cursor.getString(colContentId);
                        int order = cursor.getInt(colOrder);
                        String assetTypeExternal = cursor.isNull(colAssetTypeExternal) ? null : cursor.getString(colAssetTypeExternal);
                        String assetTypeInternal = cursor.isNull(colAssetTypeInternal) ? null : cursor.getString(colAssetTypeInternal);
                        String description = cursor.isNull(colDescription) ? null : cursor.getString(colDescription);
                        long duration = cursor.getLong(colDuration);
                        int episodeNumber = cursor.getInt(colEpisodeNumber);
                        String imageBanner = cursor.isNull(colImageBanner) ? null : cursor.getString(colImageBanner);
                        String imageLandscape = cursor.isNull(colImageLandscape) ? null : cursor.getString(colImageLandscape);
                        String imagePortrait = cursor.isNull(colImagePortrait) ? null : cursor.getString(colImagePortrait);
                        int progressInSeconds = cursor.getInt(colProgressInSeconds);
                        String ratingMpaa = cursor.isNull(colRatingMpaa) ? null : cursor.getString(colRatingMpaa);
                        String referenceId = cursor.isNull(colReferenceId) ? null : cursor.getString(colReferenceId);
                        int requiredPackage = cursor.getInt(colRequiredPackage);
                        int seasonNumber = cursor.getInt(colSeasonNumber);
                        String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                        // Any nonzero value maps to true. With the isFavorite=1 filter, every row
                        // read here yields true.
                        boolean isFavorite = true;
                        if (cursor.getInt(colIsFavorite) == 0) {
                            isFavorite = false;
                        }
                        long lastWatchedAt = cursor.getLong(colLastWatchedAt);
                        LocalAssetType localAssetType = LocalAssetDao_Impl.this.__LocalAssetType_stringToEnum(cursor.getString(colLocalAssetType));
                        boolean isFamilySafe = cursor.getInt(colIsFamilySafe) != 0;
                        list.add(new UserLocalAssetEntity(contentId, order, assetTypeExternal, assetTypeInternal, description, duration, episodeNumber, imageBanner, imageLandscape, imagePortrait, progressInSeconds, ratingMpaa, referenceId, requiredPackage, seasonNumber, title, isFavorite, lastWatchedAt, localAssetType, isFamilySafe));
                    }
                    // This method releases its statement itself on both the normal and the failing
                    // path, because a one-shot call has no Flow that needs the statement kept for
                    // later runs.
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                    _statement.release();
                    return list;
                } catch (Throwable th) {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                    _statement.release();
                    throw th;
                }
            }
        }, continuation);
    }

    /**
     * Flow form of the favorites query. It emits the full favorites list at first collection and
     * again after each write to user_local_asset, including writes that do not touch favorites,
     * because invalidation works per table.
     */
    @Override
    public Flow observeFavoritesUser() {
        // The statement is acquired once here and reused for every emission of the Flow.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_asset WHERE isFavorite=1", 0);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"user_local_asset"}, new Callable<List<UserLocalAssetEntity>>() {
            @Override
            public List<UserLocalAssetEntity> call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colContentId = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
                    int colOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int colAssetTypeExternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeExternal");
                    int colAssetTypeInternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeInternal");
                    int colDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int colDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int colEpisodeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "episodeNumber");
                    int colImageBanner = CursorUtil.getColumnIndexOrThrow(cursor, "imageBanner");
                    int colImageLandscape = CursorUtil.getColumnIndexOrThrow(cursor, "imageLandscape");
                    int colImagePortrait = CursorUtil.getColumnIndexOrThrow(cursor, "imagePortrait");
                    int colProgressInSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "progressInSeconds");
                    int colRatingMpaa = CursorUtil.getColumnIndexOrThrow(cursor, "ratingMpaa");
                    int colReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
                    int colRequiredPackage = CursorUtil.getColumnIndexOrThrow(cursor, "requiredPackage");
                    int colSeasonNumber = CursorUtil.getColumnIndexOrThrow(cursor, "seasonNumber");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int colIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int colLastWatchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "lastWatchedAt");
                    int colLocalAssetType = CursorUtil.getColumnIndexOrThrow(cursor, "localAssetType");
                    int colIsFamilySafe = CursorUtil.getColumnIndexOrThrow(cursor, "isFamilySafe");
                    // Each emission builds a new list, so collectors never share a list that a
                    // later emission changes.
                    ArrayList<UserLocalAssetEntity> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String contentId = cursor.isNull(colContentId) ? null : cursor.getString(colContentId);
                        int order = cursor.getInt(colOrder);
                        String assetTypeExternal = cursor.isNull(colAssetTypeExternal) ? null : cursor.getString(colAssetTypeExternal);
                        String assetTypeInternal = cursor.isNull(colAssetTypeInternal) ? null : cursor.getString(colAssetTypeInternal);
                        String description = cursor.isNull(colDescription) ? null : cursor.getString(colDescription);
                        long duration = cursor.getLong(colDuration);
                        int episodeNumber = cursor.getInt(colEpisodeNumber);
                        String imageBanner = cursor.isNull(colImageBanner) ? null : cursor.getString(colImageBanner);
                        String imageLandscape = cursor.isNull(colImageLandscape) ? null : cursor.getString(colImageLandscape);
                        String imagePortrait = cursor.isNull(colImagePortrait) ? null : cursor.getString(colImagePortrait);
                        int progressInSeconds = cursor.getInt(colProgressInSeconds);
                        String ratingMpaa = cursor.isNull(colRatingMpaa) ? null : cursor.getString(colRatingMpaa);
                        String referenceId = cursor.isNull(colReferenceId) ? null : cursor.getString(colReferenceId);
                        int requiredPackage = cursor.getInt(colRequiredPackage);
                        int seasonNumber = cursor.getInt(colSeasonNumber);
                        String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                        boolean isFavorite = true;
                        if (cursor.getInt(colIsFavorite) == 0) {
                            isFavorite = false;
                        }
                        long lastWatchedAt = cursor.getLong(colLastWatchedAt);
                        LocalAssetType localAssetType = LocalAssetDao_Impl.this.__LocalAssetType_stringToEnum(cursor.getString(colLocalAssetType));
                        boolean isFamilySafe = cursor.getInt(colIsFamilySafe) != 0;
                        list.add(new UserLocalAssetEntity(contentId, order, assetTypeExternal, assetTypeInternal, description, duration, episodeNumber, imageBanner, imageLandscape, imagePortrait, progressInSeconds, ratingMpaa, referenceId, requiredPackage, seasonNumber, title, isFavorite, lastWatchedAt, localAssetType, isFamilySafe));
                    }
                    // The cursor is closed after each run, but the statement stays acquired for
                    // the next run until finalize releases it.
                    return list;
                } finally {
                    // Closing in finally means an exception from a column lookup or an enum mapper
                    // still frees the cursor before it reaches the collector.
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits the user asset rows that have some watch progress, most recently watched first, and
     * emits again after each write to user_local_asset.
     */
    @Override
    public Flow observeLatestWatchedItemsUser() {
        // progressInSeconds holds whole seconds bound as integers, so comparing it with 0.025
        // keeps any row with at least one second: 0 is excluded and 1 is kept. Rows with equal
        // lastWatchedAt come out in no defined order.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_asset WHERE progressInSeconds > 0.025 ORDER BY lastWatchedAt DESC", 0);
        // Favorites and watched rows share one table, so toggling a favorite also triggers a new
        // emission here.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"user_local_asset"}, new Callable<List<UserLocalAssetEntity>>() {
            @Override
            public List<UserLocalAssetEntity> call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colContentId = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
                    int colOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int colAssetTypeExternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeExternal");
                    int colAssetTypeInternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeInternal");
                    int colDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int colDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int colEpisodeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "episodeNumber");
                    int colImageBanner = CursorUtil.getColumnIndexOrThrow(cursor, "imageBanner");
                    int colImageLandscape = CursorUtil.getColumnIndexOrThrow(cursor, "imageLandscape");
                    int colImagePortrait = CursorUtil.getColumnIndexOrThrow(cursor, "imagePortrait");
                    int colProgressInSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "progressInSeconds");
                    int colRatingMpaa = CursorUtil.getColumnIndexOrThrow(cursor, "ratingMpaa");
                    int colReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
                    int colRequiredPackage = CursorUtil.getColumnIndexOrThrow(cursor, "requiredPackage");
                    int colSeasonNumber = CursorUtil.getColumnIndexOrThrow(cursor, "seasonNumber");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int colIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int colLastWatchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "lastWatchedAt");
                    int colLocalAssetType = CursorUtil.getColumnIndexOrThrow(cursor, "localAssetType");
                    int colIsFamilySafe = CursorUtil.getColumnIndexOrThrow(cursor, "isFamilySafe");
                    ArrayList<UserLocalAssetEntity> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String contentId = cursor.isNull(colContentId) ? null : cursor.getString(colContentId);
                        int order = cursor.getInt(colOrder);
                        String assetTypeExternal = cursor.isNull(colAssetTypeExternal) ? null : cursor.getString(colAssetTypeExternal);
                        String assetTypeInternal = cursor.isNull(colAssetTypeInternal) ? null : cursor.getString(colAssetTypeInternal);
                        String description = cursor.isNull(colDescription) ? null : cursor.getString(colDescription);
                        long duration = cursor.getLong(colDuration);
                        int episodeNumber = cursor.getInt(colEpisodeNumber);
                        String imageBanner = cursor.isNull(colImageBanner) ? null : cursor.getString(colImageBanner);
                        String imageLandscape = cursor.isNull(colImageLandscape) ? null : cursor.getString(colImageLandscape);
                        String imagePortrait = cursor.isNull(colImagePortrait) ? null : cursor.getString(colImagePortrait);
                        int progressInSeconds = cursor.getInt(colProgressInSeconds);
                        String ratingMpaa = cursor.isNull(colRatingMpaa) ? null : cursor.getString(colRatingMpaa);
                        String referenceId = cursor.isNull(colReferenceId) ? null : cursor.getString(colReferenceId);
                        int requiredPackage = cursor.getInt(colRequiredPackage);
                        int seasonNumber = cursor.getInt(colSeasonNumber);
                        String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                        boolean isFavorite = true;
                        if (cursor.getInt(colIsFavorite) == 0) {
                            isFavorite = false;
                        }
                        long lastWatchedAt = cursor.getLong(colLastWatchedAt);
                        LocalAssetType localAssetType = LocalAssetDao_Impl.this.__LocalAssetType_stringToEnum(cursor.getString(colLocalAssetType));
                        boolean isFamilySafe = cursor.getInt(colIsFamilySafe) != 0;
                        list.add(new UserLocalAssetEntity(contentId, order, assetTypeExternal, assetTypeInternal, description, duration, episodeNumber, imageBanner, imageLandscape, imagePortrait, progressInSeconds, ratingMpaa, referenceId, requiredPackage, seasonNumber, title, isFavorite, lastWatchedAt, localAssetType, isFamilySafe));
                    }
                    return list;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Same as the latest-watched Flow but limited to one localAssetType. The only filters are the
     * asset type and the progress threshold; no show or content id takes part.
     */
    @Override
    public Flow observeWatchedEpisodesByShowUser(LocalAssetType localAssetType) {
        // One placeholder for the type. The progress threshold and the ordering match
        // observeLatestWatchedItemsUser.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_asset WHERE localAssetType=? AND progressInSeconds > 0.025 ORDER BY lastWatchedAt DESC", 1);
        // The type is bound once when the Flow is created. A null type throws here, at call time,
        // rather than during collection.
        _statement.bindString(1, __LocalAssetType_enumToString(localAssetType));
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"user_local_asset"}, new Callable<List<UserLocalAssetEntity>>() {
            @Override
            public List<UserLocalAssetEntity> call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colContentId = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
                    int colOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int colAssetTypeExternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeExternal");
                    int colAssetTypeInternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeInternal");
                    int colDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int colDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int colEpisodeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "episodeNumber");
                    int colImageBanner = CursorUtil.getColumnIndexOrThrow(cursor, "imageBanner");
                    int colImageLandscape = CursorUtil.getColumnIndexOrThrow(cursor, "imageLandscape");
                    int colImagePortrait = CursorUtil.getColumnIndexOrThrow(cursor, "imagePortrait");
                    int colProgressInSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "progressInSeconds");
                    int colRatingMpaa = CursorUtil.getColumnIndexOrThrow(cursor, "ratingMpaa");
                    int colReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
                    int colRequiredPackage = CursorUtil.getColumnIndexOrThrow(cursor, "requiredPackage");
                    int colSeasonNumber = CursorUtil.getColumnIndexOrThrow(cursor, "seasonNumber");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int colIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int colLastWatchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "lastWatchedAt");
                    int colLocalAssetType = CursorUtil.getColumnIndexOrThrow(cursor, "localAssetType");
                    int colIsFamilySafe = CursorUtil.getColumnIndexOrThrow(cursor, "isFamilySafe");
                    ArrayList<UserLocalAssetEntity> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String contentId = cursor.isNull(colContentId) ? null : cursor.getString(colContentId);
                        int order = cursor.getInt(colOrder);
                        String assetTypeExternal = cursor.isNull(colAssetTypeExternal) ? null : cursor.getString(colAssetTypeExternal);
                        String assetTypeInternal = cursor.isNull(colAssetTypeInternal) ? null : cursor.getString(colAssetTypeInternal);
                        String description = cursor.isNull(colDescription) ? null : cursor.getString(colDescription);
                        long duration = cursor.getLong(colDuration);
                        int episodeNumber = cursor.getInt(colEpisodeNumber);
                        String imageBanner = cursor.isNull(colImageBanner) ? null : cursor.getString(colImageBanner);
                        String imageLandscape = cursor.isNull(colImageLandscape) ? null : cursor.getString(colImageLandscape);
                        String imagePortrait = cursor.isNull(colImagePortrait) ? null : cursor.getString(colImagePortrait);
                        int progressInSeconds = cursor.getInt(colProgressInSeconds);
                        String ratingMpaa = cursor.isNull(colRatingMpaa) ? null : cursor.getString(colRatingMpaa);
                        String referenceId = cursor.isNull(colReferenceId) ? null : cursor.getString(colReferenceId);
                        int requiredPackage = cursor.getInt(colRequiredPackage);
                        int seasonNumber = cursor.getInt(colSeasonNumber);
                        String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                        boolean isFavorite = true;
                        if (cursor.getInt(colIsFavorite) == 0) {
                            isFavorite = false;
                        }
                        long lastWatchedAt = cursor.getLong(colLastWatchedAt);
                        // rowAssetType is each row's stored type; the WHERE clause makes it equal
                        // to the bound argument.
                        LocalAssetType rowAssetType = LocalAssetDao_Impl.this.__LocalAssetType_stringToEnum(cursor.getString(colLocalAssetType));
                        boolean isFamilySafe = cursor.getInt(colIsFamilySafe) != 0;
                        list.add(new UserLocalAssetEntity(contentId, order, assetTypeExternal, assetTypeInternal, description, duration, episodeNumber, imageBanner, imageLandscape, imagePortrait, progressInSeconds, ratingMpaa, referenceId, requiredPackage, seasonNumber, title, isFavorite, lastWatchedAt, rowAssetType, isFamilySafe));
                    }
                    return list;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns once the rows whose contentId and localAssetType both equal the arguments, as a list
     * that is empty when none match. A null id binds NULL, which matches no row, so the result is
     * empty.
     */
    @Override
    public Object getWatchedEpisodesUser(String id, LocalAssetType localAssetType, Continuation<? super List<UserLocalAssetEntity>> continuation) {
        // Two placeholders, filled by the id and by the type's stored name.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_asset WHERE contentId=? AND localAssetType=?", 2);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        _statement.bindString(2, __LocalAssetType_enumToString(localAssetType));
        // Runs once outside a transaction. The statement and span are cleaned up in this method's
        // finally, since no Flow keeps them.
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<List<UserLocalAssetEntity>>() {
            @Override
            public List<UserLocalAssetEntity> call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colContentId = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
                    int colOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int colAssetTypeExternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeExternal");
                    int colAssetTypeInternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeInternal");
                    int colDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int colDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int colEpisodeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "episodeNumber");
                    int colImageBanner = CursorUtil.getColumnIndexOrThrow(cursor, "imageBanner");
                    int colImageLandscape = CursorUtil.getColumnIndexOrThrow(cursor, "imageLandscape");
                    int colImagePortrait = CursorUtil.getColumnIndexOrThrow(cursor, "imagePortrait");
                    int colProgressInSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "progressInSeconds");
                    int colRatingMpaa = CursorUtil.getColumnIndexOrThrow(cursor, "ratingMpaa");
                    int colReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
                    int colRequiredPackage = CursorUtil.getColumnIndexOrThrow(cursor, "requiredPackage");
                    int colSeasonNumber = CursorUtil.getColumnIndexOrThrow(cursor, "seasonNumber");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int colIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int colLastWatchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "lastWatchedAt");
                    int colLocalAssetType = CursorUtil.getColumnIndexOrThrow(cursor, "localAssetType");
                    int colIsFamilySafe = CursorUtil.getColumnIndexOrThrow(cursor, "isFamilySafe");
                    // No progress threshold applies here, so a row with zero progress is still
                    // returned.
                    ArrayList<UserLocalAssetEntity> list = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String contentId = cursor.isNull(colContentId) ? null : cursor.getString(colContentId);
                        int order = cursor.getInt(colOrder);
                        String assetTypeExternal = cursor.isNull(colAssetTypeExternal) ? null : cursor.getString(colAssetTypeExternal);
                        String assetTypeInternal = cursor.isNull(colAssetTypeInternal) ? null : cursor.getString(colAssetTypeInternal);
                        String description = cursor.isNull(colDescription) ? null : cursor.getString(colDescription);
                        long duration = cursor.getLong(colDuration);
                        int episodeNumber = cursor.getInt(colEpisodeNumber);
                        String imageBanner = cursor.isNull(colImageBanner) ? null : cursor.getString(colImageBanner);
                        String imageLandscape = cursor.isNull(colImageLandscape) ? null : cursor.getString(colImageLandscape);
                        String imagePortrait = cursor.isNull(colImagePortrait) ? null : cursor.getString(colImagePortrait);
                        int progressInSeconds = cursor.getInt(colProgressInSeconds);
                        String ratingMpaa = cursor.isNull(colRatingMpaa) ? null : cursor.getString(colRatingMpaa);
                        String referenceId = cursor.isNull(colReferenceId) ? null : cursor.getString(colReferenceId);
                        int requiredPackage = cursor.getInt(colRequiredPackage);
                        int seasonNumber = cursor.getInt(colSeasonNumber);
                        String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                        boolean isFavorite = true;
                        if (cursor.getInt(colIsFavorite) == 0) {
                            isFavorite = false;
                        }
                        long lastWatchedAt = cursor.getLong(colLastWatchedAt);
                        LocalAssetType rowAssetType = LocalAssetDao_Impl.this.__LocalAssetType_stringToEnum(cursor.getString(colLocalAssetType));
                        boolean isFamilySafe = cursor.getInt(colIsFamilySafe) != 0;
                        list.add(new UserLocalAssetEntity(contentId, order, assetTypeExternal, assetTypeInternal, description, duration, episodeNumber, imageBanner, imageLandscape, imagePortrait, progressInSeconds, ratingMpaa, referenceId, requiredPackage, seasonNumber, title, isFavorite, lastWatchedAt, rowAssetType, isFamilySafe));
                    }
                    // The list keeps the cursor's row order; the query has no ORDER BY.
                    return list;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                    // Releasing in finally returns the pooled statement after this single run, on
                    // success and on failure.
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns once the first user asset row for the content id and type, or null when there is
     * none. getMovieUser runs the same query with the same mapping.
     */
    @Override
    public Object getEpisodeUser(String id, LocalAssetType localAssetType, Continuation<? super UserLocalAssetEntity> continuation) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_asset WHERE contentId=? AND localAssetType=?", 2);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        _statement.bindString(2, __LocalAssetType_enumToString(localAssetType));
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<UserLocalAssetEntity>() {
            @Override
            public UserLocalAssetEntity call() {
                UserLocalAssetEntity userLocalAssetEntity;
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colContentId = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
                    int colOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int colAssetTypeExternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeExternal");
                    int colAssetTypeInternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeInternal");
                    int colDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int colDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int colEpisodeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "episodeNumber");
                    int colImageBanner = CursorUtil.getColumnIndexOrThrow(cursor, "imageBanner");
                    int colImageLandscape = CursorUtil.getColumnIndexOrThrow(cursor, "imageLandscape");
                    int colImagePortrait = CursorUtil.getColumnIndexOrThrow(cursor, "imagePortrait");
                    int colProgressInSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "progressInSeconds");
                    int colRatingMpaa = CursorUtil.getColumnIndexOrThrow(cursor, "ratingMpaa");
                    int colReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
                    int colRequiredPackage = CursorUtil.getColumnIndexOrThrow(cursor, "requiredPackage");
                    int colSeasonNumber = CursorUtil.getColumnIndexOrThrow(cursor, "seasonNumber");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int colIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int colLastWatchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "lastWatchedAt");
                    int colLocalAssetType = CursorUtil.getColumnIndexOrThrow(cursor, "localAssetType");
                    int colIsFamilySafe = CursorUtil.getColumnIndexOrThrow(cursor, "isFamilySafe");
                    // Only the first matching row is turned into an entity; further matches are
                    // ignored.
                    if (cursor.moveToFirst()) {
                        String contentId = cursor.isNull(colContentId) ? null : cursor.getString(colContentId);
                        int order = cursor.getInt(colOrder);
                        String assetTypeExternal = cursor.isNull(colAssetTypeExternal) ? null : cursor.getString(colAssetTypeExternal);
                        String assetTypeInternal = cursor.isNull(colAssetTypeInternal) ? null : cursor.getString(colAssetTypeInternal);
                        String description = cursor.isNull(colDescription) ? null : cursor.getString(colDescription);
                        long duration = cursor.getLong(colDuration);
                        int episodeNumber = cursor.getInt(colEpisodeNumber);
                        String imageBanner = cursor.isNull(colImageBanner) ? null : cursor.getString(colImageBanner);
                        String imageLandscape = cursor.isNull(colImageLandscape) ? null : cursor.getString(colImageLandscape);
                        String imagePortrait = cursor.isNull(colImagePortrait) ? null : cursor.getString(colImagePortrait);
                        int progressInSeconds = cursor.getInt(colProgressInSeconds);
                        String ratingMpaa = cursor.isNull(colRatingMpaa) ? null : cursor.getString(colRatingMpaa);
                        String referenceId = cursor.isNull(colReferenceId) ? null : cursor.getString(colReferenceId);
                        int requiredPackage = cursor.getInt(colRequiredPackage);
                        int seasonNumber = cursor.getInt(colSeasonNumber);
                        String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                        // The query does not filter on isFavorite, so both 0 and 1 can appear, and
                        // the value is converted with != 0.
                        boolean isFavorite = cursor.getInt(colIsFavorite) != 0;
                        long lastWatchedAt = cursor.getLong(colLastWatchedAt);
                        LocalAssetType rowAssetType = LocalAssetDao_Impl.this.__LocalAssetType_stringToEnum(cursor.getString(colLocalAssetType));
                        boolean isFamilySafe = cursor.getInt(colIsFamilySafe) != 0;
                        userLocalAssetEntity = new UserLocalAssetEntity(contentId, order, assetTypeExternal, assetTypeInternal, description, duration, episodeNumber, imageBanner, imageLandscape, imagePortrait, progressInSeconds, ratingMpaa, referenceId, requiredPackage, seasonNumber, title, isFavorite, lastWatchedAt, rowAssetType, isFamilySafe);
                    } else {
                        userLocalAssetEntity = null;
                    }
                    return userLocalAssetEntity;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Returns once the first user asset row whose contentId and localAssetType match, or null. It
     * differs from getEpisodeUser only in name; the caller chooses the type.
     */
    @Override
    public Object getMovieUser(String id, LocalAssetType localAssetType, Continuation<? super UserLocalAssetEntity> continuation) {
        // Same SQL and binding as getEpisodeUser, so both return the same row for the same
        // arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_asset WHERE contentId=? AND localAssetType=?", 2);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        _statement.bindString(2, __LocalAssetType_enumToString(localAssetType));
        return CoroutinesRoom.execute(this.__db, false, new CancellationSignal(), new Callable<UserLocalAssetEntity>() {
            @Override
            public UserLocalAssetEntity call() {
                UserLocalAssetEntity userLocalAssetEntity;
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colContentId = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
                    int colOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int colAssetTypeExternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeExternal");
                    int colAssetTypeInternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeInternal");
                    int colDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int colDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int colEpisodeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "episodeNumber");
                    int colImageBanner = CursorUtil.getColumnIndexOrThrow(cursor, "imageBanner");
                    int colImageLandscape = CursorUtil.getColumnIndexOrThrow(cursor, "imageLandscape");
                    int colImagePortrait = CursorUtil.getColumnIndexOrThrow(cursor, "imagePortrait");
                    int colProgressInSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "progressInSeconds");
                    int colRatingMpaa = CursorUtil.getColumnIndexOrThrow(cursor, "ratingMpaa");
                    int colReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
                    int colRequiredPackage = CursorUtil.getColumnIndexOrThrow(cursor, "requiredPackage");
                    int colSeasonNumber = CursorUtil.getColumnIndexOrThrow(cursor, "seasonNumber");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int colIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int colLastWatchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "lastWatchedAt");
                    int colLocalAssetType = CursorUtil.getColumnIndexOrThrow(cursor, "localAssetType");
                    int colIsFamilySafe = CursorUtil.getColumnIndexOrThrow(cursor, "isFamilySafe");
                    if (cursor.moveToFirst()) {
                        String contentId = cursor.isNull(colContentId) ? null : cursor.getString(colContentId);
                        int order = cursor.getInt(colOrder);
                        String assetTypeExternal = cursor.isNull(colAssetTypeExternal) ? null : cursor.getString(colAssetTypeExternal);
                        String assetTypeInternal = cursor.isNull(colAssetTypeInternal) ? null : cursor.getString(colAssetTypeInternal);
                        String description = cursor.isNull(colDescription) ? null : cursor.getString(colDescription);
                        long duration = cursor.getLong(colDuration);
                        int episodeNumber = cursor.getInt(colEpisodeNumber);
                        String imageBanner = cursor.isNull(colImageBanner) ? null : cursor.getString(colImageBanner);
                        String imageLandscape = cursor.isNull(colImageLandscape) ? null : cursor.getString(colImageLandscape);
                        String imagePortrait = cursor.isNull(colImagePortrait) ? null : cursor.getString(colImagePortrait);
                        int progressInSeconds = cursor.getInt(colProgressInSeconds);
                        String ratingMpaa = cursor.isNull(colRatingMpaa) ? null : cursor.getString(colRatingMpaa);
                        String referenceId = cursor.isNull(colReferenceId) ? null : cursor.getString(colReferenceId);
                        int requiredPackage = cursor.getInt(colRequiredPackage);
                        int seasonNumber = cursor.getInt(colSeasonNumber);
                        String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                        boolean isFavorite = cursor.getInt(colIsFavorite) != 0;
                        long lastWatchedAt = cursor.getLong(colLastWatchedAt);
                        LocalAssetType rowAssetType = LocalAssetDao_Impl.this.__LocalAssetType_stringToEnum(cursor.getString(colLocalAssetType));
                        boolean isFamilySafe = cursor.getInt(colIsFamilySafe) != 0;
                        userLocalAssetEntity = new UserLocalAssetEntity(contentId, order, assetTypeExternal, assetTypeInternal, description, duration, episodeNumber, imageBanner, imageLandscape, imagePortrait, progressInSeconds, ratingMpaa, referenceId, requiredPackage, seasonNumber, title, isFavorite, lastWatchedAt, rowAssetType, isFamilySafe);
                    } else {
                        userLocalAssetEntity = null;
                    }
                    return userLocalAssetEntity;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Observes only the isFavorite column for one content id and emits a nullable Boolean. It
     * emits null when no row has that id, null when the stored value is NULL, false for 0 and true
     * for any other integer.
     */
    @Override
    public Flow observeFavoriteUser(String id) {
        // No type filter applies. If rows of different types share a content id, the first row the
        // cursor yields decides the result.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT isFavorite FROM user_local_asset WHERE contentId=?", 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"user_local_asset"}, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Boolean bool;
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    // Starts as null so that a row whose isFavorite is NULL still produces null
                    // rather than a default.
                    Boolean isFavorite = null;
                    if (cursor.moveToFirst()) {
                        boolean favorite = true;
                        // Column index 0 is used directly, because the SELECT names a single
                        // column and no name lookup is needed.
                        Integer value = cursor.isNull(0) ? null : Integer.valueOf(cursor.getInt(0));
                        if (value != null) {
                            // For example, a stored 1 leaves favorite true and emits TRUE, while a
                            // stored 0 sets it false and emits FALSE.
                            if (value.intValue() == 0) {
                                favorite = false;
                            }
                            isFavorite = Boolean.valueOf(favorite);
                        }
                        // bool takes isFavorite for an existing row and null for a missing one, so
                        // both cases emit null to the collector.
                        bool = isFavorite;
                    } else {
                        bool = null;
                    }
                    return bool;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Observes the cached episode page for one show, season, direction, offset and page size,
     * emitting null when that exact page has not been stored. The Flow re-runs after each write to
     * episode_pages.
     */
    @Override
    public Flow getEpisodesPage(String showId, String seasonId, boolean isReverse, int offset, int pageSize) {
        // Five placeholders, one for each value of the page key written by the episode page
        // adapter.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n        SELECT * FROM episode_pages\n        WHERE showId=? AND seasonId=? AND isReverse=? AND mOffset=? AND pageSize=?\n    ", 5);
        if (showId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, showId);
        }
        if (seasonId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, seasonId);
        }
        // isReverse is bound as 1 or 0, the way the page adapter stores it, so a page saved with
        // true is found only by a lookup passing true.
        _statement.bindLong(3, isReverse ? 1L : 0L);
        _statement.bindLong(4, offset);
        _statement.bindLong(5, pageSize);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"episode_pages"}, new Callable<PagedResponseEpisodeCache>() {
            @Override
            public PagedResponseEpisodeCache call() {
                PagedResponseEpisodeCache pagedResponseEpisodeCache = null;
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colShowId = CursorUtil.getColumnIndexOrThrow(cursor, "showId");
                    int colSeasonId = CursorUtil.getColumnIndexOrThrow(cursor, "seasonId");
                    int colIsReverse = CursorUtil.getColumnIndexOrThrow(cursor, "isReverse");
                    int colEpisodes = CursorUtil.getColumnIndexOrThrow(cursor, "episodes");
                    int colMOffset = CursorUtil.getColumnIndexOrThrow(cursor, "mOffset");
                    int colPageSize = CursorUtil.getColumnIndexOrThrow(cursor, "pageSize");
                    int colHasMorePage = CursorUtil.getColumnIndexOrThrow(cursor, "hasMorePage");
                    // The first matching row becomes the page, and any further matches are
                    // ignored.
                    if (cursor.moveToFirst()) {
                        String rowShowId = cursor.isNull(colShowId) ? null : cursor.getString(colShowId);
                        String rowSeasonId = cursor.isNull(colSeasonId) ? null : cursor.getString(colSeasonId);
                        boolean rowIsReverse = cursor.getInt(colIsReverse) != 0;
                        String episodesJson = cursor.isNull(colEpisodes) ? null : cursor.getString(colEpisodes);
                        List<Episode> episodes = Converters.INSTANCE.toEpisodeList(episodesJson);
                        int mOffset = cursor.getInt(colMOffset);
                        int rowPageSize = cursor.getInt(colPageSize);
                        boolean hasMorePage = cursor.getInt(colHasMorePage) != 0;
                        pagedResponseEpisodeCache = new PagedResponseEpisodeCache(rowShowId, rowSeasonId, rowIsReverse, episodes, mOffset, rowPageSize, hasMorePage);
                    }
                    return pagedResponseEpisodeCache;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Saves or replaces one episode page in its own transaction. Open getEpisodesPage Flows
     * re-query after the commit.
     */
    @Override
    public Object insertOrUpdateEpisodesPage(final PagedResponseEpisodeCache page, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                LocalAssetDao_Impl.this.__db.beginTransaction();
                try {
                    // Only episode_pages is written; the per-season cache in
                    // user_local_episode_for_season is left as it was.
                    LocalAssetDao_Impl.this.__insertionAdapterOfPagedResponseEpisodeCache.insert(page);
                    LocalAssetDao_Impl.this.__db.setTransactionSuccessful();
                    if (childSpan != null) {
                        childSpan.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } finally {
                    LocalAssetDao_Impl.this.__db.endTransaction();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Observes the first user asset row with the given contentId regardless of its localAssetType,
     * emitting null when none exists and again after each write to user_local_asset.
     */
    @Override
    public Flow observeWatchedMovieUser(String contentId) {
        // The only filter is contentId, with no type or progress condition, so a row with zero
        // progress is also emitted.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_asset WHERE contentId=?", 1);
        if (contentId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, contentId);
        }
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"user_local_asset"}, new Callable<UserLocalAssetEntity>() {
            @Override
            public UserLocalAssetEntity call() {
                UserLocalAssetEntity userLocalAssetEntity;
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colContentId = CursorUtil.getColumnIndexOrThrow(cursor, "contentId");
                    int colOrder = CursorUtil.getColumnIndexOrThrow(cursor, "order");
                    int colAssetTypeExternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeExternal");
                    int colAssetTypeInternal = CursorUtil.getColumnIndexOrThrow(cursor, "assetTypeInternal");
                    int colDescription = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int colDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
                    int colEpisodeNumber = CursorUtil.getColumnIndexOrThrow(cursor, "episodeNumber");
                    int colImageBanner = CursorUtil.getColumnIndexOrThrow(cursor, "imageBanner");
                    int colImageLandscape = CursorUtil.getColumnIndexOrThrow(cursor, "imageLandscape");
                    int colImagePortrait = CursorUtil.getColumnIndexOrThrow(cursor, "imagePortrait");
                    int colProgressInSeconds = CursorUtil.getColumnIndexOrThrow(cursor, "progressInSeconds");
                    int colRatingMpaa = CursorUtil.getColumnIndexOrThrow(cursor, "ratingMpaa");
                    int colReferenceId = CursorUtil.getColumnIndexOrThrow(cursor, "referenceId");
                    int colRequiredPackage = CursorUtil.getColumnIndexOrThrow(cursor, "requiredPackage");
                    int colSeasonNumber = CursorUtil.getColumnIndexOrThrow(cursor, "seasonNumber");
                    int colTitle = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int colIsFavorite = CursorUtil.getColumnIndexOrThrow(cursor, "isFavorite");
                    int colLastWatchedAt = CursorUtil.getColumnIndexOrThrow(cursor, "lastWatchedAt");
                    int colLocalAssetType = CursorUtil.getColumnIndexOrThrow(cursor, "localAssetType");
                    int colIsFamilySafe = CursorUtil.getColumnIndexOrThrow(cursor, "isFamilySafe");
                    // When several rows share the content id, the first one the cursor yields is
                    // the one mapped.
                    if (cursor.moveToFirst()) {
                        String rowContentId = cursor.isNull(colContentId) ? null : cursor.getString(colContentId);
                        int order = cursor.getInt(colOrder);
                        String assetTypeExternal = cursor.isNull(colAssetTypeExternal) ? null : cursor.getString(colAssetTypeExternal);
                        String assetTypeInternal = cursor.isNull(colAssetTypeInternal) ? null : cursor.getString(colAssetTypeInternal);
                        String description = cursor.isNull(colDescription) ? null : cursor.getString(colDescription);
                        long duration = cursor.getLong(colDuration);
                        int episodeNumber = cursor.getInt(colEpisodeNumber);
                        String imageBanner = cursor.isNull(colImageBanner) ? null : cursor.getString(colImageBanner);
                        String imageLandscape = cursor.isNull(colImageLandscape) ? null : cursor.getString(colImageLandscape);
                        String imagePortrait = cursor.isNull(colImagePortrait) ? null : cursor.getString(colImagePortrait);
                        int progressInSeconds = cursor.getInt(colProgressInSeconds);
                        String ratingMpaa = cursor.isNull(colRatingMpaa) ? null : cursor.getString(colRatingMpaa);
                        String referenceId = cursor.isNull(colReferenceId) ? null : cursor.getString(colReferenceId);
                        int requiredPackage = cursor.getInt(colRequiredPackage);
                        int seasonNumber = cursor.getInt(colSeasonNumber);
                        String title = cursor.isNull(colTitle) ? null : cursor.getString(colTitle);
                        boolean isFavorite = cursor.getInt(colIsFavorite) != 0;
                        long lastWatchedAt = cursor.getLong(colLastWatchedAt);
                        LocalAssetType localAssetType = LocalAssetDao_Impl.this.__LocalAssetType_stringToEnum(cursor.getString(colLocalAssetType));
                        boolean isFamilySafe = cursor.getInt(colIsFamilySafe) != 0;
                        userLocalAssetEntity = new UserLocalAssetEntity(rowContentId, order, assetTypeExternal, assetTypeInternal, description, duration, episodeNumber, imageBanner, imageLandscape, imagePortrait, progressInSeconds, ratingMpaa, referenceId, requiredPackage, seasonNumber, title, isFavorite, lastWatchedAt, localAssetType, isFamilySafe);
                    } else {
                        userLocalAssetEntity = null;
                    }
                    return userLocalAssetEntity;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Observes the cached episode list for one show, season and direction in
     * user_local_episode_for_season, emitting null until one is stored and again after each write
     * to that table.
     */
    @Override
    public Flow getEpisodesBySeasonId(String showId, String seasonId, boolean isReverse) {
        // Three placeholders, matching the three key columns written by the per-season adapter.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM user_local_episode_for_season WHERE showId=? AND seasonId=? AND isReverse=?", 3);
        if (showId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, showId);
        }
        if (seasonId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, seasonId);
        }
        // The boolean is bound as 1 or 0, so it matches rows written with the same flag only.
        _statement.bindLong(3, isReverse ? 1L : 0L);
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"user_local_episode_for_season"}, new Callable<EpisodesBySeasonId>() {
            @Override
            public EpisodesBySeasonId call() {
                EpisodesBySeasonId episodesBySeasonId = null;
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                Cursor cursor = DBUtil.query(LocalAssetDao_Impl.this.__db, _statement, false, null);
                try {
                    int colShowId = CursorUtil.getColumnIndexOrThrow(cursor, "showId");
                    int colSeasonId = CursorUtil.getColumnIndexOrThrow(cursor, "seasonId");
                    int colIsReverse = CursorUtil.getColumnIndexOrThrow(cursor, "isReverse");
                    int colEpisodes = CursorUtil.getColumnIndexOrThrow(cursor, "episodes");
                    // Only the first matching row is mapped, and null is emitted when there is
                    // none.
                    if (cursor.moveToFirst()) {
                        String rowShowId = cursor.isNull(colShowId) ? null : cursor.getString(colShowId);
                        String rowSeasonId = cursor.isNull(colSeasonId) ? null : cursor.getString(colSeasonId);
                        boolean rowIsReverse = cursor.getInt(colIsReverse) != 0;
                        String episodesJson = cursor.isNull(colEpisodes) ? null : cursor.getString(colEpisodes);
                        List<Episode> episodes = Converters.INSTANCE.toEpisodeList(episodesJson);
                        // The EpisodesBySeasonId constructor order is showId, seasonId,
                        // isReverse, episodes, the table column order.
                        episodesBySeasonId = new EpisodesBySeasonId(rowShowId, rowSeasonId, rowIsReverse, episodes);
                    }
                    return episodesBySeasonId;
                } finally {
                    cursor.close();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Saves or replaces the cached episode list for one show, season and direction in its own
     * transaction. Open getEpisodesBySeasonId Flows re-query after the commit.
     */
    @Override
    public Object insertOrUpdateEpisodes(final EpisodesBySeasonId episodesBySeasonId, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ISpan childSpan;
                ISpan span = Sentry.getSpan();
                if (span != null) {
                    childSpan = span.startChild("db.sql.room", "app1001.common.data.local.dao.LocalAssetDao");
                } else {
                    childSpan = null;
                }
                LocalAssetDao_Impl.this.__db.beginTransaction();
                try {
                    // Only user_local_episode_for_season is written; the paged cache and the
                    // single-episode table are untouched.
                    LocalAssetDao_Impl.this.__insertionAdapterOfEpisodesBySeasonId.insert(episodesBySeasonId);
                    LocalAssetDao_Impl.this.__db.setTransactionSuccessful();
                    if (childSpan != null) {
                        childSpan.setStatus(SpanStatus.OK);
                    }
                    return Unit.INSTANCE;
                } finally {
                    LocalAssetDao_Impl.this.__db.endTransaction();
                    if (childSpan != null) {
                        childSpan.finish();
                    }
                }
            }
        }, continuation);
    }

    /**
     * Maps each AssetType constant to its own name as stored text, so the stored form changes if a
     * constant is renamed. The twelve constants listed are the only ones this mapper accepts.
     */
    private String __AssetType_enumToString(AssetType _value) {
        switch (_value) {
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
            // Reached only by a constant not listed above. A null argument throws
            // NullPointerException at the switch instead of reaching this line.
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: ".concat(String.valueOf(_value)));
        }
    }

    /**
     * Inverse of the mapping above. The string switch is case-sensitive, so movie in lower case
     * throws IllegalArgumentException rather than mapping to Movie, and a null string throws
     * NullPointerException.
     */
    private AssetType __AssetType_stringToEnum(String _value) {
        // The cases can appear in any order, because a string switch matches by exact equality.
        switch (_value) {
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
            // Any stored text outside the twelve names ends here, and the exception reaches the
            // caller of the query.
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(_value));
        }
    }

    /**
     * Stores each of the seven download states by its constant name; the same text is read back by
     * __DownloadState_stringToEnum.
     */
    private String __DownloadState_enumToString(DownloadState _value) {
        switch (_value) {
            case Idle:
                return "Idle";
            case Paused:
                return "Paused";
            case Queued:
                return "Queued";
            case Downloading:
                return "Downloading";
            case Failed:
                return "Failed";
            case Expired:
                return "Expired";
            case Completed:
                return "Completed";
            // Reached only by a DownloadState constant missing from the cases above; a null state
            // throws NullPointerException at the switch.
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: ".concat(String.valueOf(_value)));
        }
    }

    /**
     * Turns a stored name back into a DownloadState. Matching is exact and case-sensitive, unknown
     * text throws IllegalArgumentException, and a NULL column read as a null string throws
     * NullPointerException.
     */
    private DownloadState __DownloadState_stringToEnum(String _value) {
        switch (_value) {
            case "Paused":
                return DownloadState.Paused;
            case "Queued":
                return DownloadState.Queued;
            case "Idle":
                return DownloadState.Idle;
            case "Expired":
                return DownloadState.Expired;
            case "Downloading":
                return DownloadState.Downloading;
            case "Completed":
                return DownloadState.Completed;
            case "Failed":
                return DownloadState.Failed;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(_value));
        }
    }

    /**
     * Stores the three LiveStatus constants by name, with the same spelling as the enum constants.
     */
    private String __LiveStatus_enumToString(LiveStatus _value) {
        switch (_value) {
            case LIVE_ACTIVE:
                return "LIVE_ACTIVE";
            case LIVE_DISABLE:
                return "LIVE_DISABLE";
            case NONE:
                return "NONE";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: ".concat(String.valueOf(_value)));
        }
    }

    /**
     * Reverses the LiveStatus mapping. Only the three exact names are accepted; any other text
     * throws IllegalArgumentException.
     */
    private LiveStatus __LiveStatus_stringToEnum(String _value) {
        switch (_value) {
            case "LIVE_ACTIVE":
                return LiveStatus.LIVE_ACTIVE;
            case "LIVE_DISABLE":
                return LiveStatus.LIVE_DISABLE;
            case "NONE":
                return LiveStatus.NONE;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(_value));
        }
    }

    /**
     * Names the four LocalAssetType constants as stored text. It is used both by the user asset
     * adapter and for binding query arguments, so stored rows and lookups always use the same
     * spelling.
     */
    private String __LocalAssetType_enumToString(LocalAssetType _value) {
        switch (_value) {
            case MOVIE:
                return "MOVIE";
            case SHOW:
                return "SHOW";
            case EPISODE:
                return "EPISODE";
            case CHANNEL:
                return "CHANNEL";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: ".concat(String.valueOf(_value)));
        }
    }

    /**
     * Reverses the LocalAssetType mapping for rows read from user_local_asset. Unknown text throws
     * IllegalArgumentException, and a NULL column throws NullPointerException.
     */
    private LocalAssetType __LocalAssetType_stringToEnum(String _value) {
        switch (_value) {
            case "EPISODE":
                return LocalAssetType.EPISODE;
            case "SHOW":
                return LocalAssetType.SHOW;
            case "MOVIE":
                return LocalAssetType.MOVIE;
            case "CHANNEL":
                return LocalAssetType.CHANNEL;
            default:
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(_value));
        }
    }

    /**
     * Stores the two ShowSubType constants by name. Any other value throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    private String __ShowSubType_enumToString(ShowSubType _value) {
        switch (_value) {
            case TV_SHOW:
                return "TV_SHOW";
            case SERIES:
                return "SERIES";
            default:
                throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: ".concat(String.valueOf(_value)));
        }
    }

    /**
     * Reverses the subtype mapping: SERIES and TV_SHOW map to their constants, anything else
     * throws IllegalArgumentException, and null throws NullPointerException from equals.
     */
    private ShowSubType __ShowSubType_stringToEnum(String _value) {
        // Two equality checks stand in for a switch and give the same exact, case-sensitive
        // matching.
        if (!_value.equals("SERIES")) {
            if (!_value.equals("TV_SHOW")) {
                throw new IllegalArgumentException("Can't convert value to enum, unknown value: ".concat(_value));
            }
            return ShowSubType.TV_SHOW;
        }
        return ShowSubType.SERIES;
    }

    /**
     * Reports that this DAO needs no converter instances supplied from outside; the Converters
     * singleton is reached directly through its INSTANCE field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
