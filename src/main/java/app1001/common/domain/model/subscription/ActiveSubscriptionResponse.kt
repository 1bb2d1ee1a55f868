/*
 * Serializable response wrapper holding a list of subscriptions, with no default.
 */
package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

@Serializable
data class ActiveSubscriptionResponse(val subscriptions: List<Subscription>)
