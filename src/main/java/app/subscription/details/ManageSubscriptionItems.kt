package app.subscription.details

import app1001.common.domain.model.subscription.SubscriptionType

// The rows of the manage-subscription list and the screen's one-off events, under the names their senders use.

/** A row of the manage-subscription list. */
sealed interface MenuItem

/** The row of the user's active subscription, by its billing period. */
data class ResourceHandle(val type: SubscriptionType?) : MenuItem

/** The two rows shown when the account has no active subscription. */
object ListContent : MenuItem
object SubscriptionHeader : MenuItem

/** Event: the account may start a telecom subscription. */
object AdErrorCallback

/** Event: a restored purchase left the account an active subscription. */
object AdComponents
