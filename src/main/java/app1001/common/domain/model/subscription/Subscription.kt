package app1001.common.domain.model.subscription

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Kotlinx serialization fills any field missing from the input with its default, so an absent
 * price becomes -1.0 while an explicit null stays null, and packageCode is read and written under
 * the key "package_code".
 */
@Serializable
data class Subscription(
    val code: String? = null,
    val endDate: String? = null,
    val priceCharged: Double? = -1.0,
    val startDate: String? = null,
    val currencyCode: String? = null,
    val type: SubscriptionType? = null,
    val status: SubscriptionStatus? = null,
    val source: SubscriptionSource? = null,
    val error: ErrorType = ErrorType.UNDEFINED,
    val paymentMethod: SubscriptionPaymentMethod? = null,
    @SerialName("package_code")
    val packageCode: Int = 0,
) {
    companion object {
        /**
         * Dates, price and status are fixed, but type, source, payment method and package code
         * (one of 0, 1, 2, 3, 7) are picked at random on each call, so two calls usually differ.
         */
        fun previewSubscription() = Subscription(
            code = "dummy_code",
            endDate = "2023-12-31T23:59:59Z",
            priceCharged = 0.0,
            startDate = "2023-01-01T00:00:00Z",
            currencyCode = "USD",
            type = SubscriptionType.entries.toTypedArray().random(),
            status = SubscriptionStatus.Active,
            source = SubscriptionSource.entries.random(),
            paymentMethod = SubscriptionPaymentMethod.entries.random(),
            packageCode = listOf(0, 1, 2, 3, 7).random(),
        )
    }
}
