package app.main

import app.navigation3.AppNavigator
import app1001.common.domain.model.subscription.isFree
import kotlinx.coroutines.flow.StateFlow

/**
 * Kind 0 opens the subscription screen directly. Any other kind goes back when content isn't free,
 * else opens the subscription deeplink.
 */
class PremiumNavigationAction(
    val navigator: AppNavigator,
    val contentTypeState: StateFlow<*>,
    val loggedInState: StateFlow<*>,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Here the logged-in flag is read from contentTypeState and the content type from
                // loggedInState. The other branch reads them the opposite way.
                val isLoggedIn = isLoggedIn2(contentTypeState)
                val contentType = valueAsInt(loggedInState)
                navigator.navigateToSubscription(contentType, isLoggedIn)
            }

            else -> {
                val free = isFree(valueAsInt(contentTypeState))
                if (!free) {
                    navigator.popBackStackIfDeep()
                } else {
                    val isLoggedIn = isLoggedIn2(loggedInState)
                    // The state must hold a Number, or this cast throws.
                    val contentType = (contentTypeState.value as Number).toInt()
                    navigator.navigateToSubscription(
                        contentType,
                        isLoggedIn,
                        "subscription_deeplink?userId={userId}"
                    )
                }
            }
        }
    }
}
