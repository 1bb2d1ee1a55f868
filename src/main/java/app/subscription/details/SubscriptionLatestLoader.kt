/*
 * Fetches the latest subscription status and stores it in state with icon URLs taken from the view
 * model's current config.
 */
package app.subscription.details

import kotlinx.coroutines.flow.update
import timber.log.Timber

class SubscriptionLatestLoader(
    val viewModel: ManageSubscriptionViewModel,
) {
    suspend fun load() {
        val latestSubscription = viewModel.productRepository.fetchSubscriptionStatus()
        latestSubscription.onSuccess { data ->
            val config = viewModel.config.value
            // Only the first subscription paid by "isp" supplies the name.
            val ispName =
                data.subscriptions?.firstOrNull { it?.paymentMethod == "isp" }?.ispName
            // Missing icons are dropped, so the list holds zero to two URLs.
            val iconList = listOfNotNull(
                config.subscription.subscriptionPackages.icons["1001"],
                config.subscription.subscriptionPackages.icons[ispName?.lowercase()]
            )
            viewModel.state.update {
                it.copy(
                    latestSubscription = data,
                    iconUrlByKey = config.subscription.subscriptionPackages.icons,
                    iconUrls = iconList
                )
            }
        }
        // On failure the state is left unchanged and the exception is only logged.
        latestSubscription.exceptionOrNull()?.let(Timber::d)
    }
}
