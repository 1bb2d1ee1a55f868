/*
 * Collects navigation deep links into one mutable list in fixed order: the base route's links come
 * first, the alternates follow in the order given, and an empty alternate list yields only the
 * base links.
 */
package app.routes

import androidx.navigation.NavDeepLink as DeepLink
import java.util.ArrayList

// Six deep links for the route itself, then one per alternate route.
fun buildRequests(route: String, alternateRoutes: List<String>): ArrayList<DeepLink> {
    val base = arrayListOf(
        buildNavDeepLink(ConfigurableStringLambda(route, 4)),
        buildNavDeepLink(ConfigurableStringLambda(route, 5)),
        buildNavDeepLink(ConfigurableStringLambda(route, 6)),
        buildNavDeepLink(ConfigurableStringLambda(route, 7)),
        buildNavDeepLink(ConfigurableStringLambda(route, 8)),
        buildNavDeepLink(ConfigurableStringLambda(route, 9))
    )
    base.addAll(alternateRoutes.map {
        buildNavDeepLink(ConfigurableStringLambda(it, 10))
    })
    return base
}
