package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

/**
 * Request to activate a subscription purchase.
 */
@Serializable
data class ActivateSubscriptionRequest(
    val productId: String,
    val purchaseTime: String,
    val purchaseToken: String,
    val sourceId: String,
    val signature: String,
    val source: String = "PlayStore",
)
