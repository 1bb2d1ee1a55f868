/*
 * Declares the navigation arguments of the subscription routes and, for the routes opened from
 * links, their deep links. Each argument name must match a placeholder in its route template, or
 * the value never reaches the destination. The link-opened objects keep their route private and
 * build their deep links from it through buildRequests, with an empty list.
 */
package app.subscription

import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.routes.buildRequests

/** Arguments of the plans graph, route "subscription?assetId={assetId}". */
object SubscriptionDestination {
    /**
     * assetId is optional and is null when the route omits it.
     */
    val arguments = listOf(
        navArgument("assetId") { type = NavType.StringType; nullable = true; defaultValue = null },
    )
}

/** "subscription_deeplink?userId={userId}", opened from a link. */
object SubscriptionDeepLinkDestination {
    private const val ROUTE = "subscription_deeplink?userId={userId}"
    val arguments = listOf(
        navArgument("userId") { type = NavType.StringType; nullable = true; defaultValue = null },
    )
    /**
     * Built from ROUTE, so renaming a placeholder there means renaming the matching argument above
     * as well.
     */
    val deepLinks = buildRequests(ROUTE, emptyList())
}

/** "my_subscription_deeplink?userId={userId}", opened from a link. */
object MySubscriptionDestination {
    private const val ROUTE = "my_subscription_deeplink?userId={userId}"
    val arguments = listOf(
        navArgument("userId") { type = NavType.StringType; nullable = true; defaultValue = null },
    )
    /**
     * Same pattern as the subscription deep link: ROUTE and arguments must change together.
     */
    val deepLinks = buildRequests(ROUTE, emptyList())
}

/** "how_to_watch_deeplink?userId={userId}&contentId={contentId}&contentType={contentType}", opened from a link. */
object HowToWatchDestination {
    private const val ROUTE = "how_to_watch_deeplink?userId={userId}&contentId={contentId}&contentType={contentType}"
    /**
     * All three arguments are nullable with null defaults, so a link may carry any subset of them.
     */
    val arguments = listOf(
        navArgument("userId") { type = NavType.StringType; nullable = true; defaultValue = null },
        navArgument("contentId") { type = NavType.StringType; nullable = true; defaultValue = null },
        navArgument("contentType") { type = NavType.StringType; nullable = true; defaultValue = null },
    )
    val deepLinks = buildRequests(ROUTE, emptyList())
}

/**
 * "subscription_package_details/{package_code}/{subscription_source}/{subscription_id}"; the
 * details view model reads package_code and subscription_id as Int, subscription_source as String.
 */
object PackageDetailsDestination {
    /**
     * None of these arguments is nullable or has a default, so all three path segments are
     * required. package_code and subscription_id are typed as IntType, so those segments must be
     * integers.
     */
    val arguments = listOf(
        navArgument("package_code") { type = NavType.IntType },
        navArgument("subscription_source") { type = NavType.StringType },
        navArgument("subscription_id") { type = NavType.IntType },
    )
}
