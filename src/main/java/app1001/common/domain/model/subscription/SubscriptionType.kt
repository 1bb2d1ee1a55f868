/*
 * Billing periods a subscription can have: yearly or monthly.
 */
package app1001.common.domain.model.subscription

enum class SubscriptionType {
    Yearly, Monthly
}
