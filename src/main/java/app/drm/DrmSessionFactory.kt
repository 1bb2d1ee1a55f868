/*
 * Builds and caches DRM session managers so that sources with matching DRM settings can share one.
 * acquireSession looks up a DrmSessionKey built from three DrmConfig fields and posts an info
 * message on a hit or a miss. Only on a miss does it call the supplied provider, wrap the result
 * in a ForwardingDrmSessionManager and store it. AcquireDrmSessionJob passes
 * createDrmSessionManager as that provider, which picks a media DRM callback by config type,
 * assembles a DrmSessionProvider and, for offline sources, loads the stored license key.
 */
package app.drm

import androidx.media3.exoplayer.drm.DrmSessionManager as DispatchManager
import androidx.media3.exoplayer.drm.DrmSessionManager as DispatchSessionManager
import app.dispatch.PlayerBridge
import app.render.RenderBinding
import app.player.source.PlaybackSourceWrapper

import app.player.drm.DrmSourceFactory

import app.adapter.TaggedCallbackAdapter
import app.constants.CastAvailabilityChecker
import app.constants.DrmSessionProvider
import app.constants.KeySource
import app.errors.UnsupportedDrmConfigException
import eventbus.EventEmitter
import player.events.InfoData
import app.mediadrm.MediaDrmProvider
import app.policy.DrmLoadErrorPolicy

import android.content.Context

import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Util

import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.NagraConnectConfig
import com.bitmovin.player.api.drm.PlayReadyConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceConfig

import java.util.HashMap

import kotlinx.coroutines.sync.Mutex

import tv.app1001.android.R

import app.playback4.CastMarker
import app.playback4.PlayerEnvironment
import app.playback4.PlaybackSource

internal class DrmSessionFactory constructor(
    private val drmSessionManagerCache: DigestHolder,
    private val context: Context,
    private val configService: PlayerEnvironment,
    private val eventEmitter: EventEmitter,
    private val frameworkMediaDrmFactory: CastAvailabilityChecker
) {

    // Make sure only one acquire session request is running at a time
    private val mutex = Mutex()

    suspend fun acquireSession(
        drmConfig: DrmConfig,
        managerProvider: () -> DispatchManager
    ): DispatchSessionManager {
        // The lock covers the lookup and the insert together, so two concurrent calls with equal
        // settings cannot both miss the cache and create two managers. The finally block releases
        // it even when the provider throws.
        this.mutex.lock()
        try {
            val value = drmConfig.a
            val flag = drmConfig.e
            val uuid = drmConfig.b
            // Only these three fields form the lookup key, so configs that differ in any other
            // field resolve to the same cached manager.
            val key = DrmSessionKey(uuid, value, flag)
            val cachedSession = this.drmSessionManagerCache.sessions[key]
            val reused = cachedSession != null
            this.eventEmitter.post(
                InfoData(
                    if (reused) "Reusing DRM session." else "No DRM session to reuse, creating new one."
                )
            )
            if (cachedSession != null) {
                return cachedSession
            }

            // With the wrapper in place, every session handed out gets one extra acquire that the
            // wrapper keeps in its list.
            val manager = ForwardingDrmSessionManager(manager = managerProvider())
            this.drmSessionManagerCache.add(drmConfig, manager)
            return manager
        } finally {
            this.mutex.unlock()
        }
    }

    fun createDrmSessionManager(
        source: CastMarker
    ): DrmSessionProvider {
        // This cast throws ClassCastException unless the marker is a PlaybackSource.
        val playbackSource = source as PlaybackSource
        val config: SourceConfig = playbackSource.config
        val drmConfig = config.i
        // Only an OfflineSourceConfig yields bytes here; for any other config it is null and no
        // offline key is added further down.
        val bytes = (config as? OfflineSourceConfig)?.s
        val callbackAdapter = TaggedCallbackAdapter(playbackSource.eventEmitter, 17)
        val httpMediaDrmCallback = PlaybackSourceWrapper(source)
        val drmSessionLifecycle = RenderBinding(source, 16)

        val networkEngine = config.q.a
        // ClearKey gets its own callback. Widevine, Nagra Connect and PlayReady share a request
        // built by DrmSourceFactory, with a user agent derived from the app name. Any other config
        // type throws UnsupportedDrmConfigException before the session provider is built.
        val mediaDrmCallback: PlayerBridge = when (drmConfig) {
            is ClearKeyConfig -> {
                KeySource(drmConfig)
            }
            is WidevineConfig, is NagraConnectConfig, is PlayReadyConfig -> {
                val appName = this.context.getString(R.string.app_name)
                val userAgent = Util.getUserAgent(this.context, appName)
                DrmSourceFactory.buildDrmRequest(
                    drmConfig, userAgent, callbackAdapter, this.configService.playerConfig, httpMediaDrmCallback, networkEngine
                )
            }
            else -> {
                throw UnsupportedDrmConfigException(null, null)
            }
        }
        val optionalKeyRequestParameters = HashMap<String, String>()
        var useDrmSessionsForClearContentTrackTypes = IntArray(0)
        val loadErrorHandlingPolicy = DrmLoadErrorPolicy(22)
        val multiSessionEnabled = this.configService.playerConfig.j.A
        val uuid = drmConfig.b
        val mediaDrmProvider = MediaDrmProvider(
            httpMediaDrmCallback, drmSessionLifecycle, drmConfig, this.frameworkMediaDrmFactory
        )
        val tweaksConfig: TweaksConfig = this.configService.playerConfig.j
        // If neither flag is set, the array stays empty.
        if (tweaksConfig.e || tweaksConfig.f) {
            // Use DRM sessions for clear video and audio content as well
            val trackTypes = intArrayOf(2, 1)
            for (trackType in trackTypes) {
                Assertions.checkArgument(trackType == 2 || trackType == 1)
            }
            useDrmSessionsForClearContentTrackTypes = trackTypes.clone()
        }
        val exoDrmSessionManager = DrmSessionProvider(
            uuid,
            mediaDrmProvider,
            mediaDrmCallback,
            optionalKeyRequestParameters,
            true,
            useDrmSessionsForClearContentTrackTypes,
            true,
            loadErrorHandlingPolicy,
            300000L,
            multiSessionEnabled
        )
        if (bytes != null) {
            exoDrmSessionManager.addKey(0, bytes)
            val info = InfoData("Using offline license key for playback.")
            this.eventEmitter.post(info)
        }
        return exoDrmSessionManager
    }
}
