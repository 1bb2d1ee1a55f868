package app.dispatch4

import app.api.Labeled
import app.image.ImageLoader
import app.routing.RouteBuilder
import app.util.StringUtils2

/**
 * Sign-in navigation route definition.
 *
 * Route arguments:
 * - [ARG_PROCEED_TO_SUBSCRIPTION] — chain to the subscription flow.
 * - [ARG_BACK_TO_CONTENT_DETAILS] — return to the content details.
 * - [ARG_ASSET_ID] — the requested asset.
 * - [ARG_TOKEN] — QR token, encoded before it is put into the route.
 */
object SignInRoute : Labeled {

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
    override val label: String get() = throw NullPointerException()

    /** Arguments of the sign-in route. */
    @JvmField
    val ARGUMENTS = listOf(
        ImageLoader.argument(ARG_PROCEED_TO_SUBSCRIPTION, PlayerStore.PROCEED_TO_SUBSCRIPTION_ARG),
        ImageLoader.argument(ARG_BACK_TO_CONTENT_DETAILS, PlayerStore.BACK_TO_CONTENT_DETAILS_ARG),
        ImageLoader.argument(ARG_ASSET_ID, PlayerStore.ASSET_ID_ARG),
        ImageLoader.argument(ARG_TOKEN, PlayerStore.TOKEN_ARG),
    )

    @JvmField
    val ROUTE_PATTERN = RouteBuilder.build(ROUTE_TEMPLATE, emptyList())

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
            .replace("{$ARG_TOKEN}", StringUtils2.encode(qrToken))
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
