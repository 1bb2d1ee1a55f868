package app.dispatch4

import android.net.Uri
import androidx.navigation.navArgument
import app.routes.buildRequests

/**
 * Sign-in navigation route definition.
 *
 * Route arguments:
 * - [ARG_PROCEED_TO_SUBSCRIPTION] — chain to the subscription flow.
 * - [ARG_BACK_TO_CONTENT_DETAILS] — return to the content details.
 * - [ARG_ASSET_ID] — the requested asset.
 * - [ARG_TOKEN] — QR token, encoded before it is put into the route.
 */
object SignInRoute {

    private const val ARG_PROCEED_TO_SUBSCRIPTION = "proceed_to_subscription"
    private const val ARG_BACK_TO_CONTENT_DETAILS = "back_to_content_details"
    private const val ARG_ASSET_ID = "asset_id"
    private const val ARG_TOKEN = "token"

    /**
     * Every argument is an optional query parameter, so a route may omit any of them and the
     * argument defaults apply.
     */
    private const val ROUTE_TEMPLATE = "sign-in?" +
        "$ARG_PROCEED_TO_SUBSCRIPTION={$ARG_PROCEED_TO_SUBSCRIPTION}&" +
        "$ARG_BACK_TO_CONTENT_DETAILS={$ARG_BACK_TO_CONTENT_DETAILS}&" +
        "$ARG_ASSET_ID={$ARG_ASSET_ID}&" +
        "$ARG_TOKEN={$ARG_TOKEN}"

    /**
     * Reading label always throws NullPointerException.
     */
    val label: String get() = throw NullPointerException()

    /** Arguments of the sign-in route. */
    @JvmField
    val ARGUMENTS = listOf(
        navArgument(ARG_PROCEED_TO_SUBSCRIPTION, NavArgumentDefaults.BOOLEAN_DEFAULT_FALSE),
        navArgument(ARG_BACK_TO_CONTENT_DETAILS, NavArgumentDefaults.BOOLEAN_DEFAULT_FALSE),
        navArgument(ARG_ASSET_ID, NavArgumentDefaults.STRING_DEFAULT_EMPTY),
        navArgument(ARG_TOKEN, NavArgumentDefaults.STRING_DEFAULT_EMPTY),
    )

    @JvmField
    val ROUTE_PATTERN = buildRequests(ROUTE_TEMPLATE, emptyList())

    /**
     * Builds a route string with the given parameters.
     *
     * @param contentId The asset to navigate to.
     * @param qrToken   QR token, encoded before insertion.
     */
    fun buildRoute(
        contentId: String,
        qrToken: String,
        proceedToSubscription: Boolean,
        backToContentDetails: Boolean,
    ): String {
        // Only the token is encoded. A contentId containing '&' or '=' would change how the query
        // is parsed.
        return ROUTE_TEMPLATE
            .replace("{$ARG_PROCEED_TO_SUBSCRIPTION}", proceedToSubscription.toString())
            .replace("{$ARG_BACK_TO_CONTENT_DETAILS}", backToContentDetails.toString())
            .replace("{$ARG_ASSET_ID}", contentId)
            .replace("{$ARG_TOKEN}", Uri.encode(qrToken))
    }

    /**
     * Builds a route with an empty token; bit 2 of [flags] clears the proceed-to-subscription
     * flag and bit 4 clears the back-to-content-details flag.
     */
    @JvmStatic
    fun buildRouteWithFlags(flags: Int, contentId: String): String {
        // A clear bit means true. For example, flags 6 gives false for both flags and flags 0
        // gives true for both. The token is always empty.
        return buildRoute(contentId, "", (flags and 2) == 0, (flags and 4) == 0)
    }
}
