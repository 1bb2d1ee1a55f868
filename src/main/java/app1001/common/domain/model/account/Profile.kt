/*
 * Holds a profile name, which is an empty string when omitted.
 */
package app1001.common.domain.model.account

data class Profile(
    val name: String = ""
)
