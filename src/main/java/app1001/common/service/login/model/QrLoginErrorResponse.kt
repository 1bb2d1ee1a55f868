package app1001.common.service.login.model

import kotlinx.serialization.Serializable

/**
 * Empty-string defaults let a partial error body decode; private, so only this file can use it.
 */
@Serializable
private data class QrLoginErrorResponse(
    val error: String = "",
    val message: String = "",
)
