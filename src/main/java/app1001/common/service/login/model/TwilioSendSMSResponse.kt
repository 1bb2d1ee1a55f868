/*
 * Models a decoded SMS-send reply: identifiers, recipient, channel, status, validity, optional
 * lookup and payment data, and the code-send attempts.
 */
package app1001.common.service.login.model

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding tolerates missing keys: absent strings become empty,
 * valid becomes false, and attempts become an empty list.
 */
@Serializable
data class TwilioSendSMSResponse(
    val sid: String = "",
    val serviceSid: String = "",
    val accountSid: String = "",
    val to: String = "",
    val channel: String = "",
    val status: String = "",
    val valid: Boolean = false,
    val lookup: Lookup? = null,
    val amount: String? = null,
    val payee: String? = null,
    val sendCodeAttempts: List<SendCodeAttempt> = emptyList(),
    val dateCreated: String? = null,
    val dateUpdated: String? = null,
    val url: String? = null

)
