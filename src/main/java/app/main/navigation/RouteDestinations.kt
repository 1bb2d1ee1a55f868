package app.main.navigation

import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.routes.buildRequests

// Arguments and deep links (the route on every host the app answers) of AppNavGraph's routes that no destination holder
// in the tree describes; optional query arguments are nullable strings.
private fun optional(name: String) = navArgument(name) { type = NavType.StringType; nullable = true; defaultValue = null }

object MovieDestination {
    val deepLinks = buildRequests("movie/{assetId}?autoPlay={autoPlay}", emptyList())
}

object ProgramDestination {
    val deepLinks = buildRequests("program/{channelId}?program={programId}&startTime={start}&endTime={end}", emptyList())
}

object CategoryDestination {
    val arguments = listOf(navArgument("categoryId") { type = NavType.StringType }, optional("categoryType"), optional("categoryTitle"))
    val deepLinks = buildRequests("category/{categoryId}?type={categoryType}&title={categoryTitle}", emptyList())
}

/** The magic sign-in link. */
object MagicSignInDestination {
    val arguments = listOf(optional("code"))
    val deepLinks = buildRequests("auto-login?code={code}", emptyList())
}

/** The environment switch route. */
const val EnvSwitchRoute = "env-switch?api_secret_key={api_secret_key}&tv1001_app_key={tv1001_app_key}&mw_base_url={mw_base_url}"

/** The environment switch link. */
object EnvSwitchDestination {
    val arguments = listOf(optional("api_secret_key"), optional("tv1001_app_key"), optional("mw_base_url"))
    val deepLinks = buildRequests(
        "env-switch?api_secret_key={api_secret_key}&tv1001_app_key={tv1001_app_key}&mw_base_url={mw_base_url}", emptyList(),
    )
}
