/*
 * Converts values to and from storable forms for the local data layer. Dates become epoch
 * milliseconds through Calendar, and domain objects and lists become JSON text through
 * kotlinx.serialization's shared Json.Default instance. Each value type has a from/to pair, and a
 * string written by a from function is meant to be read back by its matching to function. All
 * decoders except the Asset and Image ones catch any exception, log it and return a fallback: an
 * empty list, null, or a placeholder object.
 */
package app1001.common.data.local

import app1001.common.domain.model.Asset
import app1001.common.domain.model.CuePoint
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Genre
import app1001.common.domain.model.Image
import app1001.common.domain.model.Movie
import app1001.common.domain.model.MpegStreamDetails
import app1001.common.domain.model.ParentalRating
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.StreamDetails
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.subscription.PremiumContentType
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import timber.log.Timber
import java.util.Calendar

/**
 * Converters that store dates as epoch milliseconds and complex values as JSON strings.
 */
@Serializable
internal object Converters {
    /**
     * Neither this function nor toAssetList catches errors, so a serialization failure reaches the
     * caller. The element serializer is resolved from the reified List<Asset> type.
     */
    fun fromAssetList(list: List<Asset>): String =
        Json.Default.encodeToString(list)

    fun toAssetList(json: String): List<Asset> =
        Json.Default.decodeFromString(json)

    /**
     * A null list is stored as "[]", so toCuePointList reads it back as an empty list. Null and
     * empty therefore cannot be told apart after a round trip.
     */
    fun fromCuePointList(list: List<CuePoint>?): String =
        if (list != null) Json.Default.encodeToString(ListSerializer(CuePoint.serializer()), list) else "[]"

    fun toCuePointList(value: String): List<CuePoint> =
        try {
            // Malformed text or non-array JSON throws here and lands in the catch, so the caller
            // gets an empty list instead of an error.
            Json.Default.decodeFromString(ListSerializer(CuePoint.serializer()), value)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }

    /**
     * If encoding fails, the exception goes to stderr and to Timber at debug level, and an empty
     * string is returned instead of throwing.
     */
    fun fromEpisode(value: Episode): String =
        try {
            Json.Default.encodeToString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            ""
        }

    /**
     * Never throws on unreadable input. The caller gets a placeholder Episode whose only
     * distinguishing values are the literal id and externalId below.
     */
    fun toEpisode(value: String): Episode =
        try {
            Json.Default.decodeFromString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            // Placeholder episode when the stored JSON can't be read
            Episode("dummy", externalId = "externalId")
        }

    fun fromEpisodeList(list: List<Episode>?): String =
        if (list != null) Json.Default.encodeToString(ListSerializer(Episode.serializer()), list) else "[]"

    fun toEpisodeList(value: String): List<Episode> =
        try {
            Json.Default.decodeFromString(ListSerializer(Episode.serializer()), value)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }

    /**
     * A null argument is encoded as JSON null, not "[]". Decoding that in toGenre into a non-null
     * List fails and yields an empty list. A list with a null element, such as [Genre, null], also
     * fails as a whole in toGenre, because its elements are non-nullable.
     */
    fun fromGenre(value: List<Genre?>?): String =
        try {
            Json.Default.encodeToString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            ""
        }

    fun toGenre(value: String): List<Genre> =
        try {
            Json.Default.decodeFromString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            emptyList()
        }

    /**
     * Like the Asset pair, this function and toImageList have no fallback, so errors propagate.
     */
    fun fromList(value: List<Image>): String =
        Json.Default.encodeToString(value)

    fun toImageList(value: String): List<Image> =
        Json.Default.decodeFromString(value)

    fun fromMovie(value: Movie): String =
        try {
            Json.Default.encodeToString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            ""
        }

    fun toMovie(value: String): Movie =
        try {
            Json.Default.decodeFromString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            Movie("dummy")
        }

    /**
     * A null argument encodes as JSON null, and toMpegStreamingDetails decodes that back to null,
     * so null survives the round trip.
     */
    fun fromMpegStreamingDetails(value: MpegStreamDetails?): String =
        try {
            Json.Default.encodeToString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    /**
     * The explicit nullable type argument lets a stored null decode without error. A decode
     * failure also returns null, which makes bad data look like an absent value.
     */
    fun toMpegStreamingDetails(value: String): MpegStreamDetails? =
        try {
            Json.Default.decodeFromString<MpegStreamDetails?>(value)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    /**
     * Same null handling as the cue point list: null is written as "[]".
     */
    fun fromParentalRatingList(list: List<ParentalRating>?): String =
        if (list != null) Json.Default.encodeToString(ListSerializer(ParentalRating.serializer()), list) else "[]"

    fun toParentalRatingList(value: String): List<ParentalRating> =
        try {
            Json.Default.decodeFromString(ListSerializer(ParentalRating.serializer()), value)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }

    fun fromPremiumContentType(value: PremiumContentType): String =
        try {
            Json.Default.encodeToString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            ""
        }

    /**
     * Unreadable stored values fall back to PremiumContentType.free(), so a corrupt entry is
     * treated as that value instead of failing.
     */
    fun toPremiumContentType(value: String): PremiumContentType =
        try {
            Json.Default.decodeFromString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            PremiumContentType.free()
        }

    fun fromSeason(value: Season): String =
        try {
            Json.Default.encodeToString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            ""
        }

    fun toSeason(value: String): Season =
        try {
            Json.Default.decodeFromString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            // Placeholder with only an id set; Movie and Show below use the same pattern.
            Season("dummy")
        }

    /**
     * Null is written as "[]", so toSeasonList returns an empty list for it.
     */
    fun fromSeasonList(list: List<Season>?): String =
        if (list != null) Json.Default.encodeToString(ListSerializer(Season.serializer()), list) else "[]"

    fun toSeasonList(value: String): List<Season> =
        try {
            Json.Default.decodeFromString(ListSerializer(Season.serializer()), value)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }

    fun fromShow(value: Show): String =
        try {
            Json.Default.encodeToString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            ""
        }

    fun toShow(value: String): Show =
        try {
            Json.Default.decodeFromString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            Show("dummy")
        }

    /**
     * Null is encoded as JSON null and decoded back to null by toStreamingDetails, which also
     * returns null on any failure.
     */
    fun fromStreamingDetails(value: StreamDetails?): String =
        try {
            Json.Default.encodeToString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }

    fun toStreamingDetails(value: String): StreamDetails? =
        try {
            Json.Default.decodeFromString<StreamDetails?>(value)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

    /**
     * Unlike the other list encoders, a null list here becomes an empty string rather than "[]".
     * toStringList returns an empty list for any input it cannot decode.
     */
    fun fromStringList(list: List<String>?): String =
        if (list != null) Json.Default.encodeToString(list) else ""

    fun toStringList(value: String): List<String> =
        try {
            Json.Default.decodeFromString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }

    fun fromTrailer(value: Trailer): String =
        try {
            Json.Default.encodeToString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            ""
        }

    fun toTrailer(value: String): Trailer =
        try {
            Json.Default.decodeFromString(value)
        } catch (e: Exception) {
            e.printStackTrace()
            Timber.d(e)
            // Placeholder with fixed id and externalId literals, matching the Episode fallback.
            Trailer("dummy", externalId = "externalId")
        }

    /**
     * Calendar.getInstance uses the default time zone and locale, and only the instant is set from
     * the argument. For example, 0L gives the epoch instant shown in local time, so the original
     * calendar's zone is not restored.
     */
    fun datestampToCalendar(value: Long): Calendar {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = value
        return calendar
    }

    /**
     * Inverse of datestampToCalendar. It keeps only the instant in milliseconds, so
     * datestampToCalendar(x) converted back gives x for any Long.
     */
    fun calendarToDatestamp(calendar: Calendar): Long = calendar.timeInMillis
}
