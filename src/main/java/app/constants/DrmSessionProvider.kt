/*
 * Session manager that passes its settings to DrmSessionManager unchanged and differs only in the
 * session it creates. It keeps the offlineEnabled flag and hands it to every OfflineDrmSession it
 * builds, so every session made by one manager reports the same offline setting.
 * createMediaDrmSession forwards its fourteen arguments by name, plus that flag, to
 * OfflineDrmSession.
 */
package app.constants

import android.os.Looper
import app.core2.TaggedHolder
import app.dispatch.AdComponents
import app.dispatch.AdConfig
import app.dispatch.ComponentMarker
import app.dispatch.DrmSessionManager
import app.dispatch.PlayerBridge
import app.dispatch.ResourceHandle
import app.offline.download.ProfileInstallCallback
import players.AdPlayerOwner
import provisioning.ActivityDelegate
import java.util.UUID

/**
 * offlineEnabled is the only constructor value kept as a property. The other nine go straight to
 * the base constructor in the same order.
 */
class DrmSessionProvider(
    uuid: UUID,
    exoMediaDrmProvider: AdComponents,
    mediaDrmCallback: PlayerBridge?,
    keyRequestParameters: HashMap<String, String>,
    playClearSamples: Boolean,
    useDrmSessionsForClearContentTrackTypes: IntArray,
    sessionForClearPeriods: Boolean,
    loadErrorHandlingPolicy: ProfileInstallCallback,
    keepaliveInterval: Long,
    private val offlineEnabled: Boolean,
) : DrmSessionManager(
    uuid,
    exoMediaDrmProvider,
    mediaDrmCallback,
    keyRequestParameters,
    playClearSamples,
    useDrmSessionsForClearContentTrackTypes,
    sessionForClearPeriods,
    loadErrorHandlingPolicy,
    keepaliveInterval,
) {
    /**
     * Builds the session from the per-call arguments plus this manager's offlineEnabled.
     * keepaliveInterval and sessionForClearPeriods reach only the base class, not the session.
     */
    override fun createMediaDrmSession(
        uuid: UUID,
        mediaDrm: ComponentMarker,
        provisioningManager: ActivityDelegate,
        referenceCountListener: TaggedHolder,
        schemeDatas: List<AdConfig>?,
        mode: Int,
        playClearSamples: Boolean,
        useDrmSessionsForClearContent: Boolean,
        releaseKeys: ByteArray?,
        keyRequestParameters: HashMap<String, String>,
        callback: PlayerBridge,
        playbackLooper: Looper,
        loadErrorHandlingPolicy: ProfileInstallCallback,
        playerId: AdPlayerOwner,
    ): ResourceHandle = OfflineDrmSession(
        uuid = uuid,
        mediaDrm = mediaDrm,
        provisioningManager = provisioningManager,
        referenceCountListener = referenceCountListener,
        schemeDatas = schemeDatas,
        mode = mode,
        playClearSamples = playClearSamples,
        useDrmSessionsForClearContent = useDrmSessionsForClearContent,
        releaseKeys = releaseKeys,
        keyRequestParameters = keyRequestParameters,
        callback = callback,
        playbackLooper = playbackLooper,
        loadErrorHandlingPolicy = loadErrorHandlingPolicy,
        playerId = playerId,
        offlineEnabled = offlineEnabled,
    )
}
