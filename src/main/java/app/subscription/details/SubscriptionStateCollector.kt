/*
 * Acts as a flow collector whose handling is chosen by index. Index 0 reads each value as a list
 * of billing purchases, index 1 as the selected tab number, and any other index as a configuration
 * response. Each branch writes its fields into the view model's state and then emits Unit to the
 * wrapped collector, so that collector is signalled only after the state has changed. The config
 * branch also fetches subscription status, so emit suspends until that call returns.
 */
package app.subscription.details

import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.subscription.telecomIspB2bProviders
import app1001.common.domain.model.subscription.voucherB2bProviders
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class SubscriptionStateCollector(
    val collector: FlowCollector<Unit>,
    val viewModel: ManageSubscriptionViewModel,
    val index: Int,
) : FlowCollector<Any?> {
    // index selects which upstream value this collector handles
    override suspend fun emit(value: Any?) {
        when (index) {
            0 -> {
                // This cast is unchecked because of type erasure.
                val purchases = value as List<Purchase>
                val current = viewModel.state.value
                val purchasech = purchases.firstOrNull { !it.isAcknowledged() }
                // The flag is true when any purchase is unacknowledged, and the field holds the
                // first such purchase, or null if there is none.
                viewModel.state.value = current.copy(
                    hasUnconfirmedSubscription = purchases.any {
                        !it.isAcknowledged()
                    },
                    unAcknowledgedPurchases = purchasech
                )
                // When there are no purchases at all, the latest subscription is fetched through
                // launchBlock.
                if (purchases.isEmpty()) {
                    viewModel.launchBlock { viewModel.fetchLatestSubscription() }
                }
                collector.emit(Unit)
            }

            1 -> {
                // Any Number is accepted, so 2L and 2.0 both select tab 2.
                val currentTab = (value as Number).toInt()
                viewModel.state.update { state ->
                    state.copy(
                        selectedIndex = currentTab
                    )
                }
                collector.emit(Unit)
            }

            else -> {
                val config = value as MikaConfigurationResponse
                val backgroundImage =
                    config.subscription.subscriptionPackages.packages.getOrNull(1)?.backgourndImage.orEmpty()
                val response = viewModel.productRepository.fetchSubscriptionStatus()
                // If the fetch fails, data is null, so the only icon that can be found is the
                // "1001" one.
                val data = response.getOrNull()
                val ispName =
                    data?.subscriptions?.firstOrNull { it?.paymentMethod == "isp" }?.ispName
                val isps = config.subscription.ispNamesList
                val iconList = listOfNotNull(
                    config.subscription.subscriptionPackages.icons["1001"],
                    config.subscription.subscriptionPackages.icons[ispName?.lowercase()]
                )
                val icons = config.subscription.subscriptionPackages.icons
                val inside = config.geo.isInsideIraq
                viewModel.state.update {
                    it.copy(
                        isps = isps,
                        telecomIspProviders = config.subscription.telecomIspB2bProviders(),
                        voucherProviders = config.subscription.voucherB2bProviders(),
                        backgroundImage = backgroundImage,
                        iconUrlByKey = icons,
                        iconUrls = iconList,
                        isInsideIraq = inside
                    )
                }
                collector.emit(Unit)
            }
        }
    }
}
