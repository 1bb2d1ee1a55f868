package app.player3

import android.util.Base64
import com.bitmovin.player.api.drm.PrepareMessageCallback
import org.json.JSONObject

/** Wraps a Widevine license request with the DRM user and session ids the license proxy checks. */
class LicenseMessageCallback(
    val player: BaseBitmovinPlayer,
    val userId: String,
    val sessionId: String,
) : PrepareMessageCallback {
    override fun prepareMessage(keyMessage: ByteArray): ByteArray = JSONObject()
        .put("userId", userId)
        .put("sessionId", sessionId)
        .put("token", player.uiState.value.authorizationToken)
        .put("rawLicenseRequestBase64", Base64.encodeToString(keyMessage, Base64.NO_WRAP))
        .toString().toByteArray()
}
