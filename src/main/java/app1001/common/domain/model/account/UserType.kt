/*
 * Enumerates four user categories: guest, logged in, and two subscriber kinds.
 */
package app1001.common.domain.model.account

enum class UserType {
    Guest,
    LoggedIn,
    SubscribedDirectConsumer,
    SubscribedISP
}
