package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

/**
 * How a subscription is paid. A method written "method::isp" is paid through an ISP.
 */
@Serializable
enum class SubscriptionPaymentMethod {
    GOOGLE_PLAY,
    APP_STORE,
    CARD,
    VOUCHER,
    ISP,
    UNKNOWN,
    ;

    companion object {
        private const val ISP_SEPARATOR = "::"

        fun fromString(value: String): SubscriptionPaymentMethod = when {
            value.contains(ISP_SEPARATOR) -> ISP
            else -> entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
        }

        /**
         * Google Play and App Store subscriptions are managed in the store, not in the app.
         */
        fun isStoreBilling(method: SubscriptionPaymentMethod?): Boolean =
            method == GOOGLE_PLAY || method == APP_STORE
    }
}
