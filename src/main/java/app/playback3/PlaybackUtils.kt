/*
 * Builds media items from a player source configuration by combining the MIME type for the source
 * type, the parsed URI, live-latency settings and stream keys in buildMediaItem. Clear-key entries
 * become JSON Web Key objects through hex decoding and base64url encoding. Also trims segment
 * lists to a start range and formats millisecond times as short clock strings.
 */
package app.playback3

import android.net.Uri
import android.util.Base64
import app.di.ServiceProvider
import app.dispatch.PlayerLoader
import app.playback4.LiveSourceConfigs
import app.util.DependencyCreator
import app.util3.MediaItemBuilder
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.drm.ClearKeyConfigEntry
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.Collections
import kotlin.math.abs

/**
 * Converts seconds to milliseconds.
 * A value times 1000 and a truncation to a long integer.
 */
public fun Double.toMillis(): Long = (this * 1000).toLong()

/**
 * Converts seconds to microseconds.
 * The value is truncated to whole milliseconds first, then multiplied by 1000.
 */
public fun Double.toMicros(): Long = toMillis() * 1000

@JvmField
internal val pointOrder = ServiceProvider(23)

@JvmField
internal val timeOrder = ServiceProvider(24)

@JvmField
internal val rangeOrder = ServiceProvider(25)

internal fun String.toUri(): Uri = Uri.parse(this)

/**
 * Runs block with this loader and returns its result. The call to quit on the value of c sits in a
 * finally clause, so it also happens when block throws.
 */
internal inline fun <T : Any> PlayerLoader.runOnHandlerThread(block: (PlayerLoader) -> T): T {
    val thread = c
    return try {
        block(this)
    } finally {
        thread.quit()
    }
}

/**
 * Each source type maps to a fixed MIME type string, which buildMediaItem sets on the builder.
 */
internal fun SourceConfig.mimeTypeOf(): String =
    when (type) {
        SourceType.Dash -> "application/dash+xml"
        SourceType.Hls -> "application/x-mpegURL"
        SourceType.Progressive -> "video/mp4"
        SourceType.Smooth -> "application/vnd.ms-sstr+xml"
    }

/**
 * Drops leading segments until the first one whose start is at least minMinutes, then keeps every
 * later one whatever its start, stopping at the first start above maxMinutes. For starts 1, 5, 3,
 * 8, 12 and a range of 4 to 10, the result is 5, 3, 8.
 */
internal fun ArrayList<Segment>.filterRange(minMinutes: Long, maxMinutes: Long): ArrayList<Segment> {
    var started = false
    return asSequence()
        .filter {
            return@filter when {
                started -> true
                it.start < minMinutes -> false
                else -> {
                    started = true
                    true
                }
            }
        }
        .takeWhile { it.start <= maxMinutes }
        .toCollection(ArrayList())
}

/**
 * Values read from a and b are left-padded to an even length because hexToBytes returns an empty
 * array for odd input, so "abc" becomes bytes 0x0a 0xbc. When b is null, the kid argument is
 * written instead.
 */
internal fun ClearKeyConfigEntry.toJwk(kid: String?): JsonObject = buildJsonObject {
    // Hex values of odd length are left-padded with a zero before being base64url-encoded
    val base64Kid = b
        ?.let { if (it.length % 2 != 0) "0$it" else it }
        ?.let { Base64.encodeToString(it.hexToBytes(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP) }
    put("kty", "oct")
    put("kid", base64Kid ?: kid)
    put(
        "k",
        Base64.encodeToString(
            (if (a.length % 2 != 0) "0$a" else a).hexToBytes(),
            Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP,
        ),
    )
}

internal fun buildMediaItem(
    sourceConfig: SourceConfig,
    streamKeys: List<StreamKey>?,
    playerConfig: PlayerConfig,
): MediaItemBuilder {
    val mediaItemBuilder = MediaItemBuilder()

    val defaultLiveConfigurationBuilder = DependencyCreator()
    val liveConfig = LiveSourceConfigs.resolveSourceLiveConfig(sourceConfig.p, playerConfig.i)
    // Only a non-null target latency is copied, converted from seconds to milliseconds, so 3.5
    // becomes 3500.
    liveConfig.targetLatency?.let {
        defaultLiveConfigurationBuilder.targetLatency = it.toMillis()
    }
    defaultLiveConfigurationBuilder.slowDownSyncConfig = liveConfig.fallbackConfig.b
    defaultLiveConfigurationBuilder.catchUpSyncConfig = liveConfig.catchupConfig.b
    mediaItemBuilder.liveConfiguration = defaultLiveConfigurationBuilder.build().buildUpon()

    mediaItemBuilder.uri = sourceConfig.a?.toUri()
    mediaItemBuilder.mimeType = sourceConfig.mimeTypeOf()
    // Null stream keys leave the builder's value untouched. Otherwise a copy is stored, so later
    // changes to the caller's list do not reach the media item.
    streamKeys?.let {
        mediaItemBuilder.streamKeys =
            if (it.isNotEmpty()) Collections.unmodifiableList(ArrayList(it)) else Collections.emptyList()
    }

    return mediaItemBuilder
}

internal fun equalsNullSafe(lhs: Any?, rhs: Any?): Boolean =
    if (lhs == null) rhs == null else lhs == rhs

/**
 * Odd-length input yields an empty array. Each character pair forms one byte with the first digit
 * shifted left by four, so "1f" gives 31.
 */
internal fun String.hexToBytes(): ByteArray {
    if (length % 2 != 0) {
        return byteArrayOf()
    }
    val bytes = ByteArray(length / 2)
    for (i in 0 until length step 2) {
        bytes[i / 2] = ((Character.digit(this[i], 16) shl 4) + Character.digit(this[i + 1], 16)).toByte()
    }
    return bytes
}

/**
 * Takes milliseconds and prints an hours part only when it is non-zero, so 3723004 gives
 * 1:02:03.004.
 */
internal fun formatTime(time: Long): String {
    val sb = StringBuilder()

    // Millis
    val millis = time % 1000
    val totalSecs = time / 1000

    // Seconds
    val seconds = totalSecs % 60
    val totalMins = totalSecs / 60

    // Minutes
    var minutes = totalMins
    val hours = totalMins / 60

    if (hours > 0) {
        minutes = totalMins % 60
        sb.append(hours)
        sb.append(":")
    }

    val formatted = "%02d:%02d.%03d".format(
        minutes,
        seconds,
        millis,
    )
    sb.append(formatted)

    // Trailing zeros are stripped from the end, and a single zero is put back when the dot is
    // reached, so 60000 gives 01:00.0 and 61500 gives 01:01.5.
    for (i in sb.length - 1 downTo 1) {
        when (sb[i]) {
            '0' -> {
                sb.deleteCharAt(i)
            }
            '.' -> {
                sb.append(0)
                break
            }
            else -> {
                break
            }
        }
    }

    return sb.toString()
}
