package app1001.common.domain.model.login

import kotlinx.serialization.Serializable

/**
 * One poll of a QR login session; once the session is consumed it carries the new tokens.
 */
@Serializable
data class QrLoginPollResponse(
    val sessionId: String = "",
    val status: String = "",
    val expiresAt: String = "",
    val authToken: String? = null,
    val refreshToken: String? = null,
) {
    val qrStatus: QrLoginStatus get() = QrLoginStatus.from(status)

    /** Both tokens are present and not empty. */
    val hasTokens: Boolean get() = !authToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()
}
