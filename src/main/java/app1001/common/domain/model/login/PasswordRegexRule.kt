/*
 * One serializable rule holding a key, a regex pattern and its flags, each defaulting to empty.
 */
package app1001.common.domain.model.login

import kotlinx.serialization.Serializable

@Serializable
data class PasswordRegexRule(
    val key: String = "",
    val regex: String = "",
    val flags: String = ""
)
