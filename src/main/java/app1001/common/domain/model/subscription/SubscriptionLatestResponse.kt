package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

/**
 * The user's latest subscriptions, newest state of each; entries and the list may be null.
 */
@Serializable
data class SubscriptionLatestResponse(
    val subscriptions: List<SubscriptionLatestItem?>? = null,
)
