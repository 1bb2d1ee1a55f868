/*
 * Lists three login states: GUEST, ACTIVE and REPLACED.
 */
package app1001.common.domain.model.account

enum class LoginStatus {
    GUEST,
    ACTIVE,
    REPLACED
}
