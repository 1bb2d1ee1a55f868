/*
 * Checks two ways a link reaches the movie route: an app-scheme Intent passed through
 * resolveIntent, and a web link registered through buildRequests. Both are matched against a
 * NavDestination built for movie/{assetId}.
 */
package app.routes

import android.content.Intent
import android.net.Uri
import androidx.navigation.NavDeepLinkRequest
import androidx.navigation.NavDestination
import app.deeplink.resolveIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RouteDeepLinksTest {
    /**
     * A fresh destination is built for each match, carrying every request buildRequests returns
     * for the route and the listed pattern.
     */
    private fun movieDestination() = NavDestination("test").apply {
        route = "movie/{assetId}"
        buildRequests("movie/{assetId}", listOf("https://promo.example/m/{assetId}")).forEach { addDeepLink(it) }
    }

    private fun match(link: String) =
        movieDestination().matchDeepLink(NavDeepLinkRequest.Builder.fromUri(Uri.parse(link)).build())

    @Test
    fun appLinkIsResolvedAndParsedIntoItsRoute() {
        val resolved = Intent(Intent.ACTION_VIEW, Uri.parse("streaming://movie/42")).resolveIntent()!!.dataString!!
        assertEquals("42", match(resolved)!!.matchingArgs!!.getString("assetId"))
        assertEquals("7", match("https://promo.example/m/7")!!.matchingArgs!!.getString("assetId"))
        // A link matching neither the route nor the pattern yields null rather than an empty
        // match.
        assertNull(match("https://streaming.example/show/42"))
    }

}
