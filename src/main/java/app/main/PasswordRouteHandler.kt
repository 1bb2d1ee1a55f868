/*
 * Callback that builds a password-flow route from an asset id, two flags and a scan token, then
 * navigates to it without popping the current route. kind picks the template: 0 gives
 * create-password, 1 gives reset-password, and anything else gives reset-password-success. All
 * three branches fill the same four placeholders in the same order.
 */
package app.main

import app.dispatch4.CreatePasswordRoute
import app.dispatch4.ResetPasswordRoute
import app.dispatch4.ResetPasswordSuccessRoute
import app.navigation3.AppNavigator
import app.text.toRouteArg

/**
 * Handles navigation to create-password/, reset-password, and reset-password-success routes
 */
class PasswordRouteHandler(
    private val router: AppNavigator,
    private val kind: Int
) : (String, Boolean, Boolean, String) -> Unit {
    override fun invoke(
        assetId: String,
        proceedToSubscription: Boolean,
        backToContentDetail: Boolean,
        scanToken: String
    ) {
        val navigator = router
        // String.replace leaves a template unchanged when a placeholder is absent, so a template
        // only needs the placeholders it uses.
        when (kind) {
            0 -> {
                // Booleans become "true" or "false", and assetId is inserted as is, while only the
                // token passes through toRouteArg. For example, proceedToSubscription true and
                // assetId "A1" turn "{proceed_to_subscription}" into "true" and "{asset_id}" into
                // "A1".
                navigator.navigateToRoute(
                    path = CreatePasswordRoute
                        .replace("{proceed_to_subscription}", proceedToSubscription.toString())
                        .replace("{back_to_content_details}", backToContentDetail.toString())
                        .replace("{asset_id}", assetId)
                        .replace("{token}", scanToken.toRouteArg()),
                    popCurrentRoute = false
                )
            }
            1 -> {
                navigator.navigateToRoute(
                    path = ResetPasswordRoute
                        .replace("{proceed_to_subscription}", proceedToSubscription.toString())
                        .replace("{back_to_content_details}", backToContentDetail.toString())
                        .replace("{asset_id}", assetId)
                        .replace("{token}", scanToken.toRouteArg()),
                    popCurrentRoute = false
                )
            }
            else -> {
                // Any kind other than 0 or 1 reaches the success route with the same arguments.
                navigator.navigateToRoute(
                    path = ResetPasswordSuccessRoute
                        .replace("{proceed_to_subscription}", proceedToSubscription.toString())
                        .replace("{back_to_content_details}", backToContentDetail.toString())
                        .replace("{asset_id}", assetId)
                        .replace("{token}", scanToken.toRouteArg()),
                    popCurrentRoute = false
                )
            }
        }
    }
}
