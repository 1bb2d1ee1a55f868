/*
 * Enumerates four provider values, UNKNOWN among them.
 */
package app1001.common.domain.model.account

enum class Provider {
    FACEBOOK,
    GOOGLE,
    CUSTOM,
    UNKNOWN
}
