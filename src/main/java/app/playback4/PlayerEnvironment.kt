/*
 * Holds player-wide settings taken from the Android context plus fixed values. The user agent and
 * player flavor are computed once at construction. The agent joins a device type, from a hardware
 * feature check or the current UI mode, with the OS release string. The flavor comes from which
 * wrapper framework classes can be loaded. playlistOptions is the only mutable setting, and
 * CastPlaybackService reads its start mode when restarting.
 */
package app.playback4

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.playlist.PlaylistOptions

class PlayerEnvironment(
    private val context: Context,
    val playerConfig: PlayerConfig,
) {

    val userAgent: String = run {
        val packageManager = context.packageManager
        val hasFeature = packageManager.hasSystemFeature("amazon.hardware.fire_tv")
        // The feature check comes first, so such devices report firetv whatever their UI mode, and
        // a missing UiModeManager gives generic.
        val deviceType: String = if (hasFeature) {
            "firetv"
        } else {
            val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
            when (uiModeManager?.currentModeType) {
                Configuration.UI_MODE_TYPE_TELEVISION -> "tv"
                Configuration.UI_MODE_TYPE_CAR -> "car"
                Configuration.UI_MODE_TYPE_WATCH -> "watch"
                else -> "generic"
            }
        }
        val androidVersion = Build.VERSION.RELEASE ?: "unknown"
        // Type and release are joined by a colon, so watch mode with a null release gives
        // watch:unknown.
        val baseUserAgent = "$deviceType:$androidVersion"
        baseUserAgent
    }

    val platform: String = "android"

    val playerFlavor: String? = detectPlayerFlavor()

    val licensingUrl: String = "https://licensing.bitmovin.com/licensing"

    val licenseRetryDelay: Double = 30.0

    val licenseTimeoutMs: Int = 40_000

    val licenseMaxDelay: Double = 10.0

    var playlistOptions: PlaylistOptions = PlaylistOptions()

    /**
     * The first loadable class wins, and wrapper-specific classes are checked before the generic
     * frameworks. An app containing both gets the specific flavor, and runCatching turns a missing
     * class into a failed check.
     */
    private fun detectPlayerFlavor(): String? = when {
        runCatching { Class.forName("com.bitmovin.player.reactnative.RNPlayerView") }.isSuccess -> {
            "react-native-bitmovin"
        }
        runCatching { Class.forName("com.facebook.react.ReactRootView") }.isSuccess -> {
            "react-native-other"
        }
        runCatching { Class.forName("com.bitmovin.player.flutter.PlayerPlugin") }.isSuccess -> {
            "flutter-bitmovin"
        }
        runCatching { Class.forName("io.flutter.embedding.android.FlutterView") }.isSuccess -> {
            "flutter-other"
        }
        else -> null
    }
}
