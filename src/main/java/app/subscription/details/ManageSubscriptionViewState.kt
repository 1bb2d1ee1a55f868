/*
 * An immutable snapshot of the manage-subscription screen that the view model replaces with
 * modified copies. Besides holding fields, it works out which of the latest subscriptions the
 * screen should list.
 */
package app.subscription.details

import com.android.billingclient.api.Purchase
import app1001.common.domain.model.subscription.B2bProvider
import app1001.common.domain.model.isp.GracePeriodStatus
import app1001.common.domain.model.subscription.Subscription
import app1001.common.domain.model.subscription.SubscriptionLatestItem
import app1001.common.domain.model.subscription.SubscriptionLatestResponse

data class ManageSubscriptionViewState(

    val subscription: Subscription? = null,
    val latestSubscription: SubscriptionLatestResponse? = null,
    val manageSubscriptionItems: List<MenuItem> = emptyList(),
    val subscriptionPackageCode: Int = 0,
    val hasUnconfirmedSubscription: Boolean = false,
    val showSubscriptionRestoringDialog: Boolean = false,
    val unAcknowledgedPurchases: Purchase? = null,
    val userSubscriptionType: Int = 0,
    val gracePeriodStatus: GracePeriodStatus? = null,
    val isGracePeriodAlertHidden: Boolean = false,
    val subscriptionExpiredDate: String? = "",
    val ispName: String? = "",
    val isps: List<String> = emptyList(),
    val telecomIspProviders: List<B2bProvider> = emptyList(),
    val voucherProviders: List<B2bProvider> = emptyList(),
    val backgroundImage: String = "",
    val iconUrlByKey: Map<String, String> = emptyMap(),
    val iconUrls: List<String> = emptyList(),
    val isEligibleToTelecomRenewal: Boolean = false,
    val isInitialDataLoaded: Boolean = false,
    val isInsideIraq: Boolean = true,
    val selectedIndex: Int = 0
) {
    /**
     * Returns an empty list when latestSubscription or its subscriptions list is null, and drops
     * null entries before filtering. Expired items are kept only when isEligibleToTelecomRenewal
     * is true. For example, [expired A, active B] gives [B] when not eligible and [A, B] when
     * eligible.
     */
    fun getVisibleSubscriptions(): List<SubscriptionLatestItem> {
        return latestSubscription?.subscriptions?.filterNotNull()?.filter {
            // filter the subscription if no renewal and expired.
            !it.isExpired() || isEligibleToTelecomRenewal
        }.orEmpty()
    }
}
