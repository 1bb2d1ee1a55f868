/*
 * Serializable message plus a list of password regex rules; missing fields default to empty.
 */
package app1001.common.domain.model.login

import kotlinx.serialization.Serializable

@Serializable
data class PasswordRegexResponse(
    val message: String = "",
    val data: List<PasswordRegexRule> = emptyList()
)
