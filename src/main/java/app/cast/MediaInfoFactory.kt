package app.cast

import media.StreamingProtocol
import app1001.common.domain.model.MediaAsset
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import assets.MediaAssetUtils
import org.json.JSONObject

object MediaInfoFactory {

    /**
     * Creates a MediaInfo object from an asset for casting.
     * Selects the appropriate streaming URL (DRM or non-DRM) based on the asset configuration.
     * Prefers DASH streaming, falls back to HLS if unavailable.
     *
     * @param asset The media asset to cast
     * @param cdnUrl The CDN URL to prepend to relative streaming URLs
     * @param metadata The media metadata to include with the content
     * @param customData Optional custom JSON data to attach to the media
     * @return MediaInfo ready for casting to a Chromecast device
     */
    fun createMediaInfo(
        asset: MediaAsset,
        cdnUrl: String,
        metadata: MediaMetadata?,
        customData: JSONObject?,
    ): MediaInfo {
        // With DRM disabled the streamingUrl field is preferred, otherwise streamUrl; each falls
        // back to the other when empty.
        val dashUrl = asset.mpegStreamingDetails?.let { details ->
            if (asset.drmDisabled) {
                details.streamingUrl.ifEmpty { details.streamUrl }
            } else {
                details.streamUrl.ifEmpty { details.streamingUrl }
            }
        }.orEmpty()

        // DASH is used whenever a non-empty DASH URL exists; HLS is the fallback, and may itself
        // be empty.
        val (streamingUrl, protocol) = if (dashUrl.isNotEmpty()) {
            Pair(dashUrl, StreamingProtocol.DASH)
        } else {
            val hlsUrl = asset.hlsStreamingDetails?.let { details ->
                if (asset.drmDisabled) {
                    details.streamingUrl.ifEmpty { details.streamUrl }
                } else {
                    details.streamUrl.ifEmpty { details.streamingUrl }
                }
            }
            Pair(hlsUrl.orEmpty(), StreamingProtocol.HLS)
        }

        // URLs already starting with "http" (including "https") are used as they are; anything
        // else is treated as relative to cdnUrl, e.g. "x/a.mpd" becomes cdnUrl + "x/a.mpd".
        val fullUrl = if (streamingUrl.startsWith("http")) {
            streamingUrl
        } else {
            cdnUrl + streamingUrl
        }

        val mediaInfoBuilder = MediaInfo.Builder(fullUrl)
            .setStreamType(
                if (MediaAssetUtils.isLive(asset)) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED
            )
            .setContentType(protocol.toString())
            .setMetadata(metadata)

        customData?.let { mediaInfoBuilder.setCustomData(it) }

        return mediaInfoBuilder.build()
    }
}
