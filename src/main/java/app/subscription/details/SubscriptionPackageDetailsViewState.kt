/*
 * Immutable snapshot of what the package-details screen renders: package content and icons, the
 * latest subscription, validity and remaining hours, plus flags for loading, the cancel dialog and
 * the user's return from the store.
 */
package app.subscription.details

import app1001.common.domain.model.isp.SubscriptionValidityState
import app1001.common.domain.model.subscription.SubscriptionLatestResponse

/**
 * Every field is a val, so changes go through copy, and equality compares all fields.
 */
data class SubscriptionPackageDetailsViewState(
    val isps: List<String>,
    val backgroundImageUrl: String?,
    val iconUrls: List<String?>,
    val header: String?,
    val tag: String?,
    val subscriptionId: Int,
    val subscriptionPackageCode: Int,
    val subscriptionSource: String?,
    val packageIcons: List<PackageIcon>,
    val description: String?,
    val includedContent: Int,
    val packageFooter: String?,
    val latestSubscription: SubscriptionLatestResponse?,
    val validityState: SubscriptionValidityState,
    val hoursRemaining: Long,
    val expirationDate: String?,
    val isLoading: Boolean,
    val isEligibleToTelecomRenewal: Boolean,
    val showCancelSubscriptionDialog: Boolean,
    val isUserReturnFromStore: Boolean,
    val isUserCanceledSubscription: Boolean,
    val isShowCancelSubscriptionNotification: Boolean,
    val isStoreSubscription: Boolean
    )
