package app1001.common.service.login.model

import kotlinx.serialization.Serializable

/**
 * Empty-string defaults let a partial error body decode; read by the QR login error mapper.
 */
@Serializable
internal data class QrLoginErrorResponse(
    val error: String = "",
    val message: String = "",
)
