/*
 * Collects media helpers: a composable that reruns deep-link handling for each new intent,
 * seek-mode mapping, stream copying and reading, name flattening, provider naming, content-type
 * mapping and a duration in minutes.
 */
package app.media2

import Cd.w_2
import ze.m_2
import app.analytics4.ContentType
import app.analytics4.TrackerSetup
import app.cast.playback.ActivityFunction
import app.main.DeepLinkIntentHandler
import app.navigation3.AppNavigator
import app.ui.util.runCatchingWithLog
import app1001.common.domain.model.Cast
import app1001.common.domain.model.Channel
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Program
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.subscription.PremiumContentType
import com.bitmovin.player.api.SeekMode
import w2.f0_2
import members.scope.n_2
import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Locale

@Composable
fun IntentEffect(
    intent: Intent,
    navigator: AppNavigator,
    activity: ActivityFunction,
) {
    // Keyed only on intent, so the effect restarts when a new Intent arrives but not when
    // navigator or activity change.
    LaunchedEffect(intent) {
        DeepLinkIntentHandler( intent, navigator, activity)
    }
}

/**
 * The when has no else branch, so it must cover every SeekMode value.
 */
internal fun SeekMode.toSeekMode(): f0_2 =
    when (this) {
        SeekMode.Fast -> f0_2.c
        SeekMode.Precise -> f0_2.f
        SeekMode.ApproximateBefore -> f0_2.d
        SeekMode.ApproximateAfter -> f0_2.e
    }

/**
 * Loops until read returns -1 and returns the total bytes written. Neither stream is closed here.
 */
internal fun InputStream.copyStream(out: OutputStream): Long {
    var bytesCopied: Long = 0
    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
    var bytes = read(buffer)
    while (bytes >= 0) {
        out.write(buffer, 0, bytes)
        bytesCopied += bytes
        bytes = read(buffer)
    }
    return bytesCopied
}

// Returns null as soon as any element yields no names.
internal fun Iterable<n_2>.flattenToSet(): HashSet<String>? {
    // An empty iterable gives an empty set, and duplicate names collapse.
    val mutableSet = hashSetOf<String>()
    for (element in this) {
        val list = element.e() ?: return null
        mutableSet.addAll(list)
    }
    return mutableSet
}

/**
 * Flags are checked in order, so the first true one wins. Both the else branch and a null
 * premiumContentType fall back to a non-blank provider, or to "Unknown".
 */
internal fun MediaAsset.getProviderName(premiumContentType: PremiumContentType?) = premiumContentType?.run {
    when {
        isThirdPartyContent() -> thirdPartyContentType().name
        isStarzplay() -> "Starzplay"
        isWide() -> "Wide"
        isRotana() -> "Rotana"
        isOneThousandOne() -> "1001"
        isAlsharqiya() -> "Al Sharqiya"
        isLaliga() -> "Laliga"
        else -> provider.takeIf { !it.isNullOrBlank() } ?: "Unknown"
    }
} ?: provider.takeIf { !it.isNullOrBlank() } ?: "Unknown"

/**
 * Movies split into Live or Movie by isLive, and any unlisted asset type maps to Show.
 */
fun MediaAsset.toContentType(): ContentType = when (this) {
    is Cast -> ContentType.Cast
    is Program -> ContentType.Program
    is Movie -> if (isLive()) ContentType.Live else ContentType.Movie
    is Show -> ContentType.Show
    is Trailer -> ContentType.Trailer
    else -> ContentType.Show
}

/**
 * Rounds to two decimals through US-locale formatting, so the decimal point always parses back.
 * For example, 125 gives 2.0833…, then "2.08", then 2.08. Any failure yields 0.0.
 */
private val MediaAsset.durationMinutes: Double
    get() = runCatchingWithLog { String.format(Locale.US, "%.2f", duration.toDouble() / 60).toDouble() }
        .getOrDefault(0.0)

/**
 * Calls invoke and ignores p.
 */
internal inline fun m_2.invokeWith(p: w_2): Any? = invoke()

/**
 * Movies count when live or Roya, other assets only when Roya, and a null asset gives false.
 */
internal fun isLiveOrRoyal(asset: MediaAsset?): Boolean = when (asset) {
    is Movie -> asset.isLive() || asset.premiumContentType.isRoya()
    else -> asset?.premiumContentType?.isRoya() == true
}

internal fun InputStream.readBytes(): ByteArray {
    // available() is only an estimate for the starting capacity, and the buffer grows as
    // copyStream writes.
    val buffer = ByteArrayOutputStream(maxOf(DEFAULT_BUFFER_SIZE, available()))
    copyStream(buffer)
    return buffer.toByteArray()
}
