package mobile.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** Job 2 from the start: a configuration with no menus (no main-menu items, no content-discovery partner) leads from the splash to the init-error screen; once the menus are back, Try again reaches the main screen. */
class InitErrorStartTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun noMenusShowTheInitErrorUntilTryAgainFindsThem() {
        val full = backend.data
        val layouts = full.getValue("layouts").jsonObject
        val menu = JsonObject(layouts.getValue("main-menu").jsonObject + ("items" to JsonArray(emptyList())))
        val configuration = full.getValue("configuration").jsonObject
        val ui = JsonObject(configuration.getValue("ui").jsonObject - "contentDiscovery")
        backend.data = JsonObject(full + ("layouts" to JsonObject(layouts + ("main-menu" to menu))) + ("configuration" to JsonObject(configuration + ("ui" to ui))))
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Generic error title") }
        backend.data = full
        compose.onNodeWithText("Try again").performClick()
        compose.waitUntil(60_000) { shown("Search") }
    }
}
