/*
 * Holds the decoded reply to a send-SMS request in one immutable value, nesting lookup and attempt
 * details from their own types.
 */
package app1001.common.domain.model.login

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx.serialization decoding fills absent keys with empty
 * strings, false, empty lists or null instead of failing.
 */
@Serializable
data class SendSMSResponse(
    val sid : String = "",
    val serviceSid : String = "",
    val accountSid : String = "",
    val seid : String = "",
    val to : String = "",
    val channel : String = "",
    val status : String = "",
    val valid : Boolean = false,
    val lookup : Lookup = Lookup(),
    val amount: String? = null,
    val payee: String? = null,
    val sendCodeAttempts : List<SendCodeAttempt> = emptyList(),
    val dateCreated : String = "",
    val dateUpdated : String = "",
    val url : String = "",
)
