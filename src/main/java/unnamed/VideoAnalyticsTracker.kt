/*
 * Attaches NPAW video analytics to a Bitmovin player. startTracking gathers app, user, device and
 * content metadata into the plugin's analytics options and a VideoOptions object. It then replaces
 * any existing video adapter with a new one bound to the player and its ads. User type and content
 * language come from the first values of AppPreferences flows, so the call suspends until they
 * emit. With no plugin instance it returns quietly, and other failures are logged and reported.
 */
package unnamed

import app.diagnostics.reportError
import app.coroutines.flow.AppPreferences
import app.media2.toContentType
import assets.MediaAssetUtils
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import android.content.Context
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.account.UserType
import app1001.common.domain.model.device.DeviceInfo
import app1001.common.domain.model.subscription.isFree
import com.npaw.NpawPlugin
import com.npaw.NpawPluginProvider
import com.npaw.analytics.video.VideoAdapter
import com.npaw.analytics.video.VideoOptions
import com.npaw.bitmovin.BitmovinAdAdapter
import com.npaw.bitmovin.BitmovinAdapter
import timber.log.Timber
import kotlinx.coroutines.flow.first
import kotlin.coroutines.cancellation.CancellationException

class VideoAnalyticsTracker(val player: Player, val deviceInfo: DeviceInfo, val sessionProvider: AppPreferences, val config: Context) {
    /**
     * Read on each startTracking call, so a plugin that appears after construction is still used;
     * a null result ends setup early.
     */
    val pluginProvider: () -> NpawPlugin? = NpawPluginProvider::getInstance
    /**
     * Holds the adapter from the latest successful call.
     */
    var videoAdapter: VideoAdapter? = null

    init {
        player.next(PlayerEvent.Play::class) { }
    }

    /**
     * Any failure, including a missing plugin, leaves tracking unset or the previous adapter in
     * place; cancellation is rethrown and is not reported.
     */
    suspend fun startTracking(asset: MediaAsset?, authState: AuthState) {
        try {
            val plugin = this.pluginProvider.invoke() ?: return
            // Suspends until the preferences flows emit their first values.
            val preferences = this.sessionProvider
            val analyticsOptions = plugin.getAnalyticsOptions()
            analyticsOptions.setAppName("1001")
            // Any exception thrown here falls to the catch below and leaves the current adapter in
            // place.
            analyticsOptions.setAppReleaseVersion(this.config.packageManager.getPackageInfo(this.config.packageName, 0).versionName)
            // Logged-in users are identified by userId for both username and user ID; every other
            // state uses the same fixed anonymous string.
            analyticsOptions.setUsername(if (authState is AuthState.LoggedIn) authState.userId else "kAnonymousUserSessionId")
            analyticsOptions.setUserId(if (authState is AuthState.LoggedIn) authState.userId else "kAnonymousUserSessionId")
            // Guests map to Guest. For logged-in users, a free premium value gives LoggedIn;
            // otherwise the ISP flag chooses SubscribedISP or SubscribedDirectConsumer. The flows
            // are read only for logged-in users.
            analyticsOptions.setUserType((if (authState.isLoggedIn) if (isFree(preferences.premiumWideFlow.first())) UserType.LoggedIn else if (preferences.ispSubscriptionFlow.first()) UserType.SubscribedISP else UserType.SubscribedDirectConsumer else UserType.Guest).name)
            analyticsOptions.setDeviceId(this.deviceInfo.id)
            analyticsOptions.setDeviceModel(this.deviceInfo.model)
            analyticsOptions.setDeviceOsName(this.deviceInfo.os)
            analyticsOptions.setDeviceOsVersion(this.deviceInfo.osVersion)
            analyticsOptions.setDeviceType(this.deviceInfo.type.toString())
            analyticsOptions.setDeviceBrand(this.deviceInfo.brand)
            val videoTracker = VideoOptions.Builder<Nothing>().build()
            videoTracker.setTitle(asset?.displayTitle ?: "")
            // Only episodes get an episode title, and a null title becomes an empty string.
            videoTracker.setContentEpisodeTitle(if (asset is Episode) asset.title ?: "" else "")
            // Genre names are joined with the default ", " separator, so two genres give "Drama,
            // Comedy"; the result is null when the asset or its genres are null.
            videoTracker.setContentGenre(asset?.genres?.joinToString(transform = GenreNameMapper))
            // Episodes report their season number, other assets report "0", and a null asset gives
            // null.
            videoTracker.setContentSeason(asset?.let { if (it is Episode) it.seasonNumber.toString() else "0" })
            videoTracker.setContentDuration(asset?.duration?.toDouble())
            videoTracker.setContentType(asset?.toContentType()?.name)
            videoTracker.setContentIsLiveNoSeek(asset?.let { MediaAssetUtils.isLive(it) } ?: false)
            videoTracker.setContentLanguage(preferences.localeFlow.first())
            // The channel is the display title only for live assets.
            videoTracker.setContentChannel(if (asset != null && MediaAssetUtils.isLive(asset)) asset.displayTitle else "")
            videoTracker.setContentId(asset?.id)
            // A source without a configured type is reported as unprotected
            videoTracker.setContentDrm(if (this.player.source?.config?.type == null) "none" else "widevine")
            videoTracker.setContentPackage(asset?.premiumContentType?.packageType.toString())
            videoTracker.setContentPlaybackType(asset?.contentTier)
            // The old adapter is destroyed only after all options are built, so a failure above
            // keeps it running.
            this.videoAdapter?.destroy()
            this.videoAdapter = plugin.videoBuilder().setPlayerAdapter(BitmovinAdapter(this.player)).setAdAdapter(BitmovinAdAdapter(this.player)).setOptions(videoTracker).build()
        } catch (e: Throwable) {
            // Rethrown so coroutine cancellation still propagates to the caller.
            if (e is CancellationException) throw e
            // Logging has its own guard, so an error raised while logging is still reported.
            try {
                Timber.tag("runCatchingWithLog").e(e, "Error: %s", e.message)
                reportError(null, e)
            } catch (e1: Throwable) {
                reportError(null, e1)
            }
        }
    }
}
