/*
 * Defines the show-details destination: argument names, the route and deep-link patterns given to
 * buildRequests, typed argument declarations, and a builder that fills the same template with
 * values. The template is written out in both routePatterns and buildRoute, so a change to one
 * must be mirrored in the other.
 */
package app.details

import androidx.navigation.navArgument
import app.dispatch4.NavArgumentDefaults
import app.routes.buildRequests

object DetailsRoute {
    const val ARG_ASSET_ID = "assetId"
    const val ARG_SEASON_ID = "seasonId"
    const val ARG_EPISODE_ID = "episodeId"
    const val ARG_AUTO_PLAY = "autoPlay"
    const val ARG_COMING_SOON = "comingSoon"

    /**
     * The asset id is a path segment and the other four arguments are query parameters; the
     * deep-link patterns use seasonTitle, episodeId and assetId placeholders.
     */
    @JvmField
    val routePatterns = buildRequests(
        "show/{$ARG_ASSET_ID}" +
                "?season={$ARG_SEASON_ID}" +
                "&episode={$ARG_EPISODE_ID}" +
                "&$ARG_AUTO_PLAY={$ARG_AUTO_PLAY}" +
                "&$ARG_COMING_SOON={$ARG_COMING_SOON}",
        listOf(
            ".*series/{seasonTitle}/episode/{episodeId}",
            ".*trailer/{seasonTitle}/{episodeId}",
            ".*series/{seasonTitle}/{assetId}",
            ".*tv-shows/{seasonTitle}/{assetId}"
        )
    )

    /**
     * Only asset id, autoPlay and comingSoon get declared types and defaults here; season and
     * episode do not.
     */
    @JvmField
    val navArguments = listOf(
        navArgument(ARG_ASSET_ID, NavArgumentDefaults.STRING_DEFAULT_EMPTY),
        navArgument(ARG_AUTO_PLAY, NavArgumentDefaults.BOOLEAN_DEFAULT_FALSE),
        navArgument(ARG_COMING_SOON, NavArgumentDefaults.BOOLEAN_DEFAULT_FALSE)
    )

    // autoPlay is always filled in as false
    @JvmStatic
    fun buildRoute(
        assetId: String,
        seasonId: String = "",
        episodeId: String = "",
        comingSoon: Boolean = false
    ): String =
        ("show/" +
                "{$ARG_ASSET_ID}" +
                "?season={$ARG_SEASON_ID}" +
                "&episode={$ARG_EPISODE_ID}" +
                "&$ARG_AUTO_PLAY={$ARG_AUTO_PLAY}" +
                "&$ARG_COMING_SOON={$ARG_COMING_SOON}")
                .replace("{$ARG_ASSET_ID}", assetId)
                .replace("{$ARG_SEASON_ID}", seasonId)
                .replace("{$ARG_EPISODE_ID}", episodeId)
                .replace("{$ARG_AUTO_PLAY}", false.toString())
                .replace("{$ARG_COMING_SOON}", comingSoon.toString())

    fun label(): String = throw NullPointerException()
}
