/*
 * Four subscription validity states: Hidden, ValidUntil, ExpiringSoon and Canceled.
 */
package app1001.common.domain.model.isp

enum class SubscriptionValidityState {
    Hidden,
    ValidUntil,
    ExpiringSoon,
    Canceled,
}
