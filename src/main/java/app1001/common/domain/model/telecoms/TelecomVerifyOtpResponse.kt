/*
 * Serializable OTP verification reply; missing fields decode as false and null.
 */
package app1001.common.domain.model.telecoms

import kotlinx.serialization.Serializable

@Serializable
data class TelecomVerifyOtpResponse(
    val success: Boolean = false,
    val magicLink: String? = null,
)
