/*
 * ResourceHandle session that adds two behaviours: it reports an offline flag fixed at
 * construction, and it decides which scheme data it matches. All other constructor arguments pass
 * unchanged to ResourceHandle.
 */
package app.constants

import android.os.Looper
import app.core2.TaggedHolder
import app.dispatch.AdConfig
import app.dispatch.ComponentMarker
import app.dispatch.PlayerBridge
import app.dispatch.ResourceHandle
import app.offline.download.ProfileInstallCallback
import app.player6.DrmUuids
import players.AdPlayerOwner
import provisioning.ActivityDelegate
import java.util.UUID

class OfflineDrmSession(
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
    val offlineEnabled: Boolean,
) : ResourceHandle(
    uuid,
    mediaDrm,
    provisioningManager,
    referenceCountListener,
    schemeDatas,
    mode,
    playClearSamples,
    useDrmSessionsForClearContent,
    releaseKeys,
    keyRequestParameters,
    callback,
    playbackLooper,
    loadErrorHandlingPolicy,
    playerId,
) {
    /**
     * Returns the value given at construction, for example by DrmSessionProvider. Because it is a
     * val, it does not change for the life of the session.
     */
    override fun isOfflineEnabled() = offlineEnabled

    // Only mode 1 requests of the custom scheme match: request type 3, or data that is the empty challenge array itself.
    override fun matchesSchemeData(mode: Int, schemeDataId: UUID, schemeData: AdConfig?): Boolean {
        // A null schemeData fails the first test, so false is returned before any of its fields
        // are read. For example, mode 1 with the custom scheme UUID and requestType 3 gives true,
        // while mode 0 with the same data gives false.
        return (
            schemeData != null &&
            mode == 1 &&
            DrmUuids.SCHEME_UUID == schemeDataId &&
            (
                schemeData.requestType == 3 ||
                DrmConstants.EMPTY_CHALLENGE == schemeData.data
            )
        )
    }
}
