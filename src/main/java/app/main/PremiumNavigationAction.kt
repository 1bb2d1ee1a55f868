/*
 * Opens the subscription screen or leaves the current screen, depending on kind and on two state
 * flows whose values are read at the moment of the call. Kind 0 reads the login state from
 * contentTypeState and the content type from loggedInState. Other kinds read them the other way
 * round.
 */
package app.main

import app.navigation3.AppNavigator
import app1001.common.domain.model.subscription.isFree
import app1001.common.domain.model.AuthState
import kotlinx.coroutines.flow.StateFlow

class PremiumNavigationAction(
    val navigator: AppNavigator,
    val contentTypeState: StateFlow<*>,
    val loggedInState: StateFlow<*>,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                val isLoggedIn = (contentTypeState as StateFlow<AuthState>).isLoggedIn()
                val contentType = (loggedInState as StateFlow<Int>).valueAsInt()
                navigator.navigateToSubscription(contentType, isLoggedIn)
            }

            else -> {
                val free = isFree((contentTypeState as StateFlow<Int>).valueAsInt())
                // A content type that isn't free calls popBackStackIfDeep instead of opening the
                // subscription deep link.
                if (!free) {
                    navigator.popBackStackIfDeep()
                } else {
                    val isLoggedIn = (loggedInState as StateFlow<AuthState>).isLoggedIn()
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
