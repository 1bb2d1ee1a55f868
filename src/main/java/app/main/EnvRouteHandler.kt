/*
 * Click callback that navigates to one of two places. It either fills an environment-switch route
 * from the clicked env's app key, secret key and base URL, or it tracks a content-partner click
 * and opens that item's page. Which one runs is fixed by the constructor used: the one-argument
 * form sets kind 0 (env switch), and the two-argument form sets kind 1 (content discovery).
 */
package app.main

import app1001.common.domain.model.login.App1001CustomEnv
import app.main.navigation.EnvSwitchRoute
import extensions.runCatchingWithLog
import app.navigation3.AppNavigator
import app.util3.AnalyticsHolder
import app1001.common.domain.model.Asset
import app1001.common.domain.model.ContentDiscovery

/**
 * Handles navigation to env-switch and content discovery items
 */
class EnvRouteHandler private constructor(
    private val kind: Int,
    private val router: AppNavigator
) : (Any?) -> Unit {
    constructor(router: AppNavigator) : this(0, router)
    constructor(host: Any?, router: AppNavigator) : this(1, router)

    override fun invoke(clicked: Any?) {
        when (kind) {
            0 -> {
                // A clicked value that is not an App1001CustomEnv throws here.
                val env = clicked as App1001CustomEnv
                router.navigateToRoute(
                    path = EnvSwitchRoute
                        .replace("{tv1001_app_key}", env.tv1001AppKey)
                        .replace("{api_secret_key}", env.apiSecretKey)
                        .replace("{mw_base_url}", env.mwBaseUrl),
                    popCurrentRoute = false
                )
            }
            else -> {
                // This cast to Asset sits outside runCatchingWithLog, so a non-Asset argument
                // throws. The ContentDiscovery cast below runs inside it.
                val contentDiscovery = clicked as Asset
                runCatchingWithLog {
                    val item = contentDiscovery as ContentDiscovery
                    AnalyticsHolder.get()
                        .track(ContentPartnerClickTracker(item, 1))
                    val pageId = item.pageId
                    // For example, pageId "42" gives "page/42". The current route is not popped,
                    // as in the env branch.
                    router.navigateToRoute("page/{pageId}".replace("{pageId}", pageId), false)
                }
            }
        }
    }
}
