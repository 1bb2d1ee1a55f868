package app.cast

import androidx.lifecycle.lifecycleScope
import app.cast.model.ConnectionState
import app.cast.playback.CastLoadCoroutine
import app1001.common.domain.model.Media
import app1001.common.domain.model.playback.DrmConfiguration
import kotlinx.coroutines.launch
import mobile.app.Mobile1001Activity
import org.json.JSONObject

/**
 * The launcher's play while its cast session is connected: the media goes to the receiver through the first commit's
 * [CastLoadCoroutine] in place of the player, with the asset's Widevine licence; false (the player opens) with no session.
 */
fun Mobile1001Activity.castPlayback(cast: CastDelegate, media: Media): Boolean {
    if (cast.stateFlow.value.status != ConnectionState.CONNECTED) return false
    val licence = media.asset.mpegStreamingDetails?.drm?.widevine?.licenceUrl?.ifEmpty { null }
    lifecycleScope.launch { CastLoadCoroutine(media, this@castPlayback, licence, "", cast).run() }
    return true
}

/**
 * The receiver's custom data: the licence server as the player picks it (Starzplay's and Wide's from [drm], else [licenseUrl])
 * with [customData]; none for content without a licence.
 */
fun buildCustomData(isStarzplay: Boolean, isWide: Boolean, licenseUrl: String?, customData: String, drm: DrmConfiguration): JSONObject? {
    val server = when {
        isStarzplay -> drm.starzplayWidevineLicenseUrl
        isWide -> drm.wideWidevineLicenseUrl
        else -> licenseUrl
    } ?: return null
    return JSONObject().put("licenseUrl", server).put("customData", customData)
}
