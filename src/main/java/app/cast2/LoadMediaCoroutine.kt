/*
 * Builds one Cast load request from a queue of playback sources and sends it to the session's
 * remote media client, unless the receiver already holds the same queue. Each source becomes a
 * queue item carrying metadata, serialized DRM and playback settings as custom data, and its
 * subtitle tracks. The queue start index, rate, autoplay flag and optional start time go on the
 * request itself. Any earlier pending load on the shared loader is cancelled first, and the new
 * pending result is stored there with a callback attached.
 */
package app.cast2

import android.net.Uri
import android.util.Base64

import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.media.MediaTrackRole
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueData
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.images.WebImage

import app.playback3.mimeTypeOf
import app.playback3.toJwk
import app.playback3.toMillis
import app.playback4.PlaybackSource
import app.util3.DrmUuids
import app.drm.DrmType
import app.cast.model.CastCustomData
import app.cast.model.DrmSettings
import app.cast.model.PlaybackFlags
import app.json.JsonArray
import app.json.JsonObject
import app.serialization.SerializerHolder

import java.util.regex.Pattern

import org.json.JSONObject

class LoadMediaCoroutine(
    val loader: CastMediaLoader,
    val session: CastSession,
    val isResume: Boolean,
    val request: CastQueueMatcher,
    val startIndex: Int,
    val playbackRate: Double,
    val autoplay: Boolean,
    val currentTime: Double?,
) {

    suspend fun execute() {
        // Cancelling before anything else means an abandoned or skipped load still leaves no stale
        // result pending on the loader.
        loader.pendingResult?.cancel()
        loader.pendingResult = null

        // Without a remote media client nothing is loaded and no pending result is stored.
        val client = session.remoteMediaClient ?: return

        var load = true
        // A resume always reloads; otherwise the receiver's current queue is compared, and an
        // identical queue skips the load entirely.
        if (!isResume) {
            val queue = client.mediaQueue
            load = !request.isSameQueue(QueueSnapshot(queue, loader.coroutineScope))
        }

        if (!load) return

        val loadRequest = MediaLoadRequestData.Builder()
        val queueData = MediaQueueData.Builder()
        val items: List<MediaQueueItem> = request.items.map { entry ->
            val source = (entry as PlaybackSource).config
            val remote = request.remoteControlConfig

            // The source URL serves as both the content id and the content URL.
            val builder = MediaInfo.Builder(source.url)
            builder.setContentUrl(source.url)
            builder.setStreamType(MediaInfo.STREAM_TYPE_NONE)
            builder.setContentType(source.mimeTypeOf())

            // Always the first declared stream type.
            val metadataType = when (app.core.StreamType.values()[0]) {
                app.core.StreamType.Live -> MediaMetadata.MEDIA_TYPE_MUSIC_TRACK
                app.core.StreamType.Vod -> MediaMetadata.MEDIA_TYPE_MOVIE
                app.core.StreamType.Webinar -> MediaMetadata.MEDIA_TYPE_GENERIC
                app.core.StreamType.Event -> MediaMetadata.MEDIA_TYPE_TV_SHOW
            }
            val metadata = MediaMetadata(metadataType)
            metadata.putString("title", source.title ?: "")
            metadata.putString("description", source.description ?: "")
            source.e?.let { poster ->
                metadata.addImage(WebImage(Uri.parse(poster)))
            }
            builder.setMetadata(metadata)

            val drmSettings = source.drmConfig?.let { drm ->
                val drmType = when (drm.uuid) {
                    DrmUuids.widevine -> DrmType.Widevine
                    DrmUuids.playReady -> DrmType.Playready
                    DrmUuids.clearKey -> DrmType.Clearkey
                    else -> throw IllegalArgumentException("Unknown DRM system: ${drm.uuid}")
                }
                // ClearKey keys travel inline: the JWK list is wrapped as {"keys": [...]}, encoded
                // as unpadded single-line URL-safe base64, and prefixed as a JSON data URL.
                val licenseUrl = if (drm is ClearKeyConfig) {
                    val keys = JsonArray(drm.f.map { entry -> entry.toJwk("") })
                    val json = JsonObject(mapOf("keys" to keys)).toString().toByteArray()
                    "data:application/json;base64," + Base64.encodeToString(
                        json,
                        Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE,
                    )
                } else {
                    drm.licenseUrl ?: ""
                }
                // Header entries with null names are dropped and null values become empty strings;
                // no headers gives an empty map.
                val headers = drm.c?.filterKeys { key -> key != null }
                    ?.mapValues { e -> e.value ?: "" }
                    .orEmpty()
                DrmSettings(drmType, licenseUrl, headers, remote.f)
            }
            val flags = PlaybackFlags(remote.e, remote.d)
            val customData = CastCustomData(drmSettings, source.o, flags)
            // The custom data is serialized to a JSON string and reparsed into the JSONObject form
            // the Cast builder takes.
            builder.setCustomData(JSONObject(SerializerHolder.json.value.encode(CastCustomData.serializer(), customData)))

            // Track ids follow list order, so three subtitle tracks get ids 0, 1 and 2.
            var position = 0
            val mediaTracks = source.subtitleTracks.map { track ->
                val trackBuilder = MediaTrack.Builder(position.toLong(), MediaTrack.TYPE_TEXT)
                trackBuilder.setName(track.label)
                trackBuilder.setSubtype(MediaTrack.SUBTYPE_SUBTITLES)
                trackBuilder.setContentId(track.url)
                trackBuilder.setLanguage(track.language)
                // A forced track gains a forced_subtitle role only once; if its roles already
                // include that value, the list is left unchanged.
                val roles = if (track.isForced && !track.roles.any { it.value == "forced_subtitle" }) {
                    track.roles.plus(MediaTrackRole("", "forced_subtitle", null))
                } else {
                    track.roles
                }
                // Role values outside this fixed set are dropped rather than sent to the receiver.
                val roleValues = roles.mapNotNull { role ->
                    when (role.value) {
                        "main" -> "main"
                        "alternate" -> "alternate"
                        "supplementary" -> "supplementary"
                        "commentary" -> "commentary"
                        "dub" -> "dub"
                        "emergency" -> "emergency"
                        "caption" -> "caption"
                        "subtitle" -> "subtitle"
                        "sign" -> "sign"
                        "description" -> "description"
                        "forced_subtitle" -> "forced_subtitle"
                        else -> null
                    }
                }
                trackBuilder.setRoles(roleValues)

                var mimeType = track.mimeType
                val url = track.url
                // A declared MIME type is kept; only when it is missing is one guessed from the
                // URL extension.
                if (mimeType == null && url != null) {
                    // Extensions match case-insensitively at the end or just before a query
                    // string: "subs/en.VTT?t=1" gives text/vtt, while "en.vtt.bak" matches nothing
                    // and leaves the type null.
                    val vtt = Pattern.compile("\\.vtt($|\\?.*\$)", Pattern.CASE_INSENSITIVE).matcher(url).find()
                    val ssa = Pattern.compile("\\.ssa($|\\?.*\$)", Pattern.CASE_INSENSITIVE).matcher(url).find()
                    val ttml = Pattern.compile("\\.(ttml|xml)($|\\?.*\$)", Pattern.CASE_INSENSITIVE).matcher(url).find()
                    // When several patterns match, vtt wins over ssa, and ssa over ttml or xml.
                    mimeType = when {
                        vtt -> "text/vtt"
                        ssa -> "text/x-ssa"
                        ttml -> "application/ttml+xml"
                        else -> null
                    }
                }
                trackBuilder.setContentType(mimeType)
                position++
                trackBuilder.build()
            }
            builder.setMediaTracks(mediaTracks)

            val queueItem = MediaQueueItem.Builder(builder.build())
            // Every queue item is marked autoplay; the autoplay constructor argument is applied
            // only to the load request below.
            queueItem.setAutoplay(true)
            queueItem.build()
        }

        queueData.setItems(items)
        queueData.setStartIndex(startIndex)
        loadRequest.setQueueData(queueData.build())
        loadRequest.setPlaybackRate(playbackRate)
        loadRequest.setAutoplay(autoplay)
        // The start position is set only when a current time was given, converted with toMillis.
        currentTime?.let { loadRequest.setCurrentTime(it.toMillis()) }

        val pending = client.load(loadRequest.build())
        pending.setResultCallback(LoadResultCallback(loader))
        // Stored so the next execute on this loader can cancel it.
        loader.pendingResult = pending
    }
}
