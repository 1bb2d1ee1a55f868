/*
 * Holds the subscription screen's state in one data class, with an EMPTY value where nothing is
 * loaded, selected or in error.
 */
package app.subscription

import com.android.billingclient.api.Purchase
import app1001.common.domain.model.cms.Option
import app1001.common.domain.model.cms.SubscriptionOptions
import app1001.common.domain.model.subscription.IspSubscriptionState

/**
 * Only retry and errorState have defaults, so every other field must be passed when an instance is
 * built.
 */
data class SubscriptionViewState(
    val isLoading: Boolean,
    val packageCode: Int,
    val subscriptionStatus: PaymentState?,
    val showSubscriptionPaymentStatus: Boolean,
    val isError: Boolean,
    val subscriptionOptions: SubscriptionOptions?,
    val selectedPlan: Option?,
    val tempPurchase: Purchase?,
    val baseImageUrl: String?,
    val ispSubscriptionState: IspSubscriptionState,
    val paymentMethod: String,
    val retry: Boolean = false,
    val errorState: PaymentState? = null,
) {
    companion object {
        /**
         * Starting value: flags are false, packageCode is zero, nullable fields are null except
         * baseImageUrl, which is an empty string like paymentMethod, and ispSubscriptionState is
         * default-constructed.
         */
        val EMPTY = SubscriptionViewState(
            isLoading = false,
            packageCode = 0,
            subscriptionStatus = null,
            showSubscriptionPaymentStatus = false,
            isError = false,
            subscriptionOptions = null,
            selectedPlan = null,
            tempPurchase = null,
            baseImageUrl = "",
            ispSubscriptionState = IspSubscriptionState(),
            paymentMethod = "",
        )
    }
}
