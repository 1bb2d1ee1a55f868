package app1001.common.domain.model.subscription

import kotlinx.serialization.Serializable

/**
 * How a subscription is paid: [value] is the method as the backend writes it, and [ispName] the
 * ISP of a method written "method::isp". Methods compare by kind: any method with an ISP name is
 * [ISP], others match by value, ignoring case.
 */
@Serializable
data class SubscriptionPaymentMethod(val value: String, val ispName: String? = null) {
    private val kind get() = if (ispName != null) ISP.value else value.lowercase()

    override fun equals(other: Any?) = other is SubscriptionPaymentMethod && other.kind == kind

    override fun hashCode() = kind.hashCode()

    companion object {
        val GOOGLE_PLAY = SubscriptionPaymentMethod("google_play")
        val APP_STORE = SubscriptionPaymentMethod("app_store")
        val ISP = SubscriptionPaymentMethod("isp")
        val entries = listOf(GOOGLE_PLAY, APP_STORE, ISP)

        fun fromString(value: String): SubscriptionPaymentMethod =
            value.split("::", limit = 2).let { SubscriptionPaymentMethod(it[0], it.getOrNull(1)) }

        /**
         * Google Play and App Store subscriptions are managed in the store, not in the app.
         */
        fun isStoreBilling(method: String?): Boolean =
            method != null && fromString(method).let { it == GOOGLE_PLAY || it == APP_STORE }
    }
}
