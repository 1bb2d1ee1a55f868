/*
 * Maps each upstream value to a SubscriptionViewState update chosen by kind, then passes a result
 * on to delegate. Kind 1 forwards null when not logged in; the other branches forward Unit.
 */
package app.subscription.flow

import app1001.common.domain.model.AuthState
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app1001.common.domain.model.subscription.getB2bProvidersIcons
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Collector that maps each emitted value to the corresponding [SubscriptionViewState] mutation,
 * then forwards the result downstream via [delegate].
 *
 * [kind] selects the mapping: 0 = balance value, 1 = auth state, other = Mika configuration.
 */
class StateCollector(
    private val kind: Int,
    private val delegate: FlowCollector<Unit?>,
    private val viewModel: SubscriptionViewModel,
) : FlowCollector<Any> {

    override suspend fun emit(value: Any) {
        when (kind) {
            0 -> {
                // Throws ClassCastException for a value that is not a Number. toInt truncates, so
                // 2.9 is stored as 2.
                val balance = (value as Number).toInt()
                viewModel._state.update { it.copy(userSubscriptionType = balance) }
                delegate.emit(Unit)
            }
            // A value that is not LoggedIn makes the safe cast null, so state is left alone and
            // null goes downstream. A logged-in user yields the Unit returned by update.
            1 -> {
                // Emits null downstream when the user is not logged in
                val result = (value as? AuthState.LoggedIn)?.let { state ->
                    viewModel._state.update { it.copy(userPhoneNumber = state.user.phoneNumber) }
                }
                delegate.emit(result)
            }
            else -> {
                val configuration = value as MikaConfigurationResponse
                val packages = configuration.subscription.subscriptionPackages
                // Uses the second package's background image, or an empty string when there are
                // fewer than two packages.
                val backgroundImage = packages.packages.getOrNull(1)?.backgourndImage.orEmpty()
                // Fetches the subscription status again on each configuration emission. A failure
                // gives null, which adds no ISP icon and makes isSingleSubscription false.
                val fetchedResponse = viewModel.errorCallback.fetchSubscriptionStatus().getOrNull()
                val subscriptions = fetchedResponse?.subscriptions
                // Takes the first subscription paid through "isp"; its lowercased ispName is the
                // key into the icon map.
                val ispName = subscriptions
                    ?.firstOrNull { it?.paymentMethod == "isp" }
                    ?.ispName
                    ?.lowercase()
                // listOfNotNull drops either icon when its key is missing from the map.
                // isSingleSubscription needs exactly one subscription entry.
                viewModel._state.update {
                    it.copy(
                        isps = configuration.subscription.ispNamesList,
                        backgroundImage = backgroundImage,
                        iconUrls = listOfNotNull(
                            packages.icons["1001"],
                            packages.icons[ispName],
                        ),
                        iconUrlByKey = packages.icons,
                        isSingleSubscription = subscriptions != null && subscriptions.size == 1,
                        providerLogos = configuration.subscription.getB2bProvidersIcons(),
                    )
                }
                delegate.emit(Unit)
            }
        }
    }
}
