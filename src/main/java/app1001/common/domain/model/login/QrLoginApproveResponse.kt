/*
 * Serializable QR login approval result; the raw status string is mapped through
 * QrLoginStatus.from on every read.
 */
package app1001.common.domain.model.login

import kotlinx.serialization.Serializable

// データクラス定義

@Serializable
data class QrLoginApproveResponse(
    val sessionId: String = "",
    val status: String = ""
) {
    val qrStatus: QrLoginStatus get() = QrLoginStatus.from(status)
}
