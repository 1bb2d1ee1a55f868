// Stand-in for the player SDK API, which no registry serves; only the members this app calls.
package com.bitmovin.player.api.network

/** What a network request is for. */
enum class HttpRequestType {
    ManifestDash, ManifestHlsMaster, ManifestHlsVariant, ManifestSmooth, MediaVideo, MediaAudio,
    MediaSubtitles, MediaThumbnails, DrmLicenseWidevine, DrmLicensePlayReady, DrmLicenseNagraConnect,
    KeyHlsAes, HlsInterstitialsAssetList, Unknown,
}

/** Hooks on the player's network requests; each takes the request type and the request or response. */
class NetworkConfig(
    var preprocessHttpRequestCallback: ((HttpRequestType, Any) -> Any?)? = null,
    var preprocessHttpResponseCallback: ((HttpRequestType, Any) -> Any?)? = null,
)

/** Which HTTP stack the player's requests go through; the default is the platform's own. */
open class NetworkEngine {
    override fun equals(other: Any?): Boolean = other != null && other.javaClass == javaClass
    override fun hashCode(): Int = javaClass.hashCode()
    override fun toString(): String = "NetworkEngine"
}
