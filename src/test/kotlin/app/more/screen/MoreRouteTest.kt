package app.more.screen

import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Test
import org.robolectric.Robolectric

/** From the start: the backend's six menus put "more" in the bottom bar; it opens the more tab (signed out: the login entry), and an entry opens its route. */
class MoreRouteTest : BackendAppTest() {
    @Test
    fun moreTabListsItsEntriesAndOpensAboutTheApp() {
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("more") }
        compose.onNodeWithText("more").performClick()
        compose.onNodeWithTag("more_screen_login_button").performScrollTo().assertExists()
        // A tap at the row's centre: the bottom bar covers no row.
        compose.onNodeWithTag("more_screen_about_the_app_button").performScrollTo().performClick()
        compose.onNodeWithText("Terms of service").assertExists()
    }
}
