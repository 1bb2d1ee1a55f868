/*
 * Serializable record of one code-send attempt.
 */
package app1001.common.domain.model.login

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to empty, so decoding tolerates absent keys; serialized key attempt_sid
 * fills attemptSID.
 */
@Serializable
data class SendCodeAttempt(
    @SerialName(value = "attempt_sid") val attemptSID: String = "",
    val channel: String = "",
    val time: String = "",
)
