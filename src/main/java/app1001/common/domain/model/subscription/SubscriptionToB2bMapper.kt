/*
 * Converts subscription data into B2B provider and package models. Providers are matched by name
 * or split into telecom/ISP and voucher groups, and packages are kept only when they are shown on
 * the provider screen. User credentials decide the telecom flow that is attached to a detected
 * provider. Missing contact details and header keys become empty strings, and blank perks and
 * how-to-watch entries are dropped.
 */
package app1001.common.domain.model.subscription

import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.mika.Subscription
import app1001.common.domain.model.mika.SubscriptionPackage
import app1001.common.domain.model.mika.SubscriptionProvider
import app1001.common.domain.model.telecoms.TelecomFlowType

private const val PROVIDER_SCREEN = "providerScreen"

fun Subscription.detectedB2bProvider(
    providerName: String?,
    telecomFlowType: TelecomFlowType = TelecomFlowType.NONE,
): B2bProvider? {
    // A null or blank name yields null. Otherwise the first provider whose name matches, ignoring
    // case, wins, so any later duplicates are never returned.
    providerName ?: return null
    if (providerName.isBlank()) return null
    return providers
        .firstOrNull { it.provider.equals(providerName, ignoreCase = true) }
        ?.toB2bProvider()
        ?.copy(telecomFlowType = telecomFlowType)
}

fun Subscription.getB2bProvidersIcons(): List<String> {
    // Telecom/ISP icons come before voucher icons, and a provider that passes both filters appears
    // twice.
    return (telecomIspB2bProviders() + voucherB2bProviders()).map { it.iconUrl }
}

fun Subscription.providerScreenB2bPackages(): List<B2bPackage> =
    subscriptionPackages.packages
        .filter { it.visibleScreens.contains(PROVIDER_SCREEN) }
        .map { it.toB2bPackage() }

fun UserCredentials.telecomFlowType(): TelecomFlowType = when {
    // Eligibility is checked first, so an ineligible renewal still yields NONE.
    telecomEligibilityStatus != EligibilityStatus.ELIGIBLE -> TelecomFlowType.NONE
    isRenewalFlow -> TelecomFlowType.RENEWAL
    else -> TelecomFlowType.ACTIVATION
}

fun Subscription.telecomIspB2bProviders(): List<B2bProvider> = providers
    .filter { it.isTelecomOrIsp() }
    .map { it.toB2bProvider() }

fun SubscriptionPackage.toB2bPackage(): B2bPackage = B2bPackage(
    backgourndImage,
    items.map { it.icon },
    headerKey.orEmpty(),
    perksHeaderKey.orEmpty(),
    perkKeys.filter { it.isNotBlank() },
    isMostPopular,
)

fun SubscriptionProvider.toB2bProvider(): B2bProvider = B2bProvider(
    provider,
    image,
    link,
    contactInfo?.phoneNumber.orEmpty(),
    contactInfo?.email.orEmpty(),
    howToWatch.filter { it.isNotBlank() },
)

fun Subscription.voucherB2bProviders(): List<B2bProvider> = providers
    .filter { it.isVoucher() }
    .map { it.toB2bProvider() }
