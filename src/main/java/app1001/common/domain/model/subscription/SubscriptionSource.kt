package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

/**
 * Where a subscription was bought.
 */
@Serializable
enum class SubscriptionSource {
    GOOGLE,
    APPLE,
    WEB,
    ISP,
    VOUCHER,
}
