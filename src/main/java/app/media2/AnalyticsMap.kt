/*
 * Turns a media asset into the string properties sent with analytics events, and into the
 * analytics content type. toAnalyticsMap starts from four shared keys, then adds or overwrites
 * keys according to the concrete subtype. toContentType maps subtypes onto ContentType, and any
 * type matching none of its branches reports Show.
 */
package app.media2

import app.analytics4.GENRE_NAME
import app1001.common.domain.model.Cast
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Program
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import java.text.SimpleDateFormat
import java.util.Locale

@Suppress("CognitiveComplexMethod")
internal fun MediaAsset.toAnalyticsMap(): LinkedHashMap<String, String?> {
    // An empty genre list joins to an empty string, not null, so "genre" is always present.
    val properties: LinkedHashMap<String, String?> = linkedMapOf(
        "contentId" to this@toAnalyticsMap.id,
        "title" to title,
        "description" to description,
        "genre" to genres.joinToString(separator = ", ", transform = GENRE_NAME),
    )

    // LinkedHashMap keeps the insertion order, and overwriting a key such as "title" keeps its
    // first position.
    when (this@toAnalyticsMap) {
        is Channel -> {
            // For a channel, its id fills both contentId and channelName.
            properties["channelName"] = id
            // Booleans are stored in string form, here "true", because the map holds only strings.
            properties["liveStream"] = true.toString()
        }

        is Episode -> {
            // Locale.ENGLISH keeps the digits Western whatever the device locale; a new formatter
            // per call shares no state.
            properties["publishDate"] =
                SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(publishDate)
            // Numbers go through toString, so a duration of 3600 is stored as "3600".
            properties["duration"] = duration.toString()
            properties["playbackUrl"] = media
            properties["episodeNumber"] = episodeNumber.toString()
            properties["seasonNumber"] = seasonNumber.toString()
            // For an episode, "program" carries the parent show's title.
            properties["program"] = showTitle
        }

        is Movie -> {
            properties["publishDate"] =
                SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(publishDate)
            properties["duration"] = duration.toString()
            properties["playbackUrl"] = media
        }

        is Program -> {
            // Program replaces the title with mediaId.
            properties["title"] = this@toAnalyticsMap.mediaId
            // Here channelName is the program's own field, whereas a Channel uses its id.
            properties["channelName"] = channelName
            properties["liveStream"] = true.toString()
            properties["playbackUrl"] = media
        }

        is Show, is Trailer, is Cast -> Unit

        else -> Unit
    }

    // The map is returned as a mutable LinkedHashMap, so a caller can append keys after these in
    // order.
    return properties
}

/**
 * Movie splits on isLive: isLive true reports Live and false reports Movie.
 */
fun MediaAsset.toContentType(): app.analytics4.ContentType = when (this) {
    is Cast -> app.analytics4.ContentType.Cast
    is Program -> app.analytics4.ContentType.Program
    is Movie -> if (isLive) app.analytics4.ContentType.Live else app.analytics4.ContentType.Movie
    is Show -> app.analytics4.ContentType.Show
    is Trailer -> app.analytics4.ContentType.Trailer
    else -> app.analytics4.ContentType.Show
}
