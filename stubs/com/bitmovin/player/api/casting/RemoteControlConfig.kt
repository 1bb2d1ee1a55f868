// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.casting

/** Cast receiver settings. */
@kotlinx.parcelize.Parcelize
data class RemoteControlConfig(
    val receiverStylesheetUrl: String? = null,
    val customReceiverConfig: Map<String, String> = emptyMap(),
    val isCastEnabled: Boolean = true,
    val sendManifestRequestsWithCredentials: Boolean = false,
    val sendSegmentRequestsWithCredentials: Boolean = false,
    val sendDrmLicenseRequestsWithCredentials: Boolean = false,
) : android.os.Parcelable
