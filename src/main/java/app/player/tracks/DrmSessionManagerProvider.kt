/*
 * Picks the DRM session manager for one source, looked up by id on every call. If playerConfig.j.f
 * is set and the source has no DRM config, the store's manager from the previous source is reused
 * and an info event announces it. Otherwise the source's DRM config chooses between an acquired
 * manager, a newly created one, or no DRM support.
 */
package app.player.tracks

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import app.drm.DrmSessionFactory
import player.events.InfoEvent
import app.playback.PlayerStore
import app.playback4.ConfiguredPlaybackSource
import app.playback4.SourceProvider
import com.bitmovin.player.api.PlayerConfig
import eventbus.EventEmitter
import kotlinx.coroutines.runBlocking

/**
 * Provides DRM session manager for the source with [sourceId].
 */
internal class SourceDrmSessionManagerProvider constructor(
    private val sourceId: String,
    private val playerConfig: PlayerConfig,
    private val playbackSessionStore: PlayerStore,
    private val sourceProvider: SourceProvider,
    private val drmSessionManagerProvider: DrmSessionFactory,
    private val eventEmitter: EventEmitter
) : DrmSessionManagerProvider {

    /**
     * The media item is ignored; the result depends only on sourceId and current state.
     */
    override fun get(mediaItem: MediaItem): DrmSessionManager {
        return getDrmSessionManager()
    }

    fun getDrmSessionManager(): DrmSessionManager {
        val source = sourceProvider.getSource(sourceId)
        val previousDrmSessionManager: () -> DrmSessionManager? = { playbackSessionStore.previousDrmSessionManager }
        // Non-null only if the flag is set, the source has no DRM config and the store still holds
        // a manager; the cast throws if the source is not a ConfiguredPlaybackSource.
        val previousSource = takeIf { playerConfig.j.f }
            ?.takeIf { (source as ConfiguredPlaybackSource).config.drmConfig == null }
            ?.let { previousDrmSessionManager() }

        if (previousSource != null) {
            eventEmitter.emit(InfoEvent("Reusing DRM session from previous source for current clear source."))
        }

        return previousSource ?: drmSessionManagerProvider.let { provider ->
            val drmConfig = (source as ConfiguredPlaybackSource).config.drmConfig
            // A null DRM config, or a null e, gives DRM_UNSUPPORTED; when e is true, runBlocking
            // holds the calling thread until the suspending acquire finishes.
            when (drmConfig?.e) {
                true -> runBlocking { provider.acquireDrmSessionManager(drmConfig, source) }
                false -> provider.createDrmSessionManager(source)
                else -> DrmSessionManager.DRM_UNSUPPORTED
            }
        }
    }
}
