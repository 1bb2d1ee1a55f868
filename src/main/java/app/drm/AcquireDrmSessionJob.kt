/*
 * Runs one DRM session acquisition through the shared factory. The provider lambda that builds a
 * manager for this source is called only when the factory's cache has no match.
 */
package app.drm

import androidx.media3.exoplayer.drm.DrmSessionManager as DispatchSessionManager
import app.playback4.CastMarker

import com.bitmovin.player.api.drm.DrmConfig

internal class AcquireDrmSessionJob(
    private val factory: DrmSessionFactory,
    private val drmConfig: DrmConfig,
    private val sourceConfig: CastMarker
) {

    suspend fun invoke(): DispatchSessionManager {
        return this.factory.acquireSession(this.drmConfig) {
            this.factory.createDrmSessionManager(this.sourceConfig)
        }
    }
}
