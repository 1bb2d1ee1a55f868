package mobile.app

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import org.junit.Test
import org.robolectric.Robolectric

/** From the start: a configuration with no menus (no main-menu items, no content-discovery partner) leads from the splash to the init-error screen; once the menus are back, Try again reaches the main screen. */
class InitErrorStartTest : BackendAppTest() {
    @Test
    fun noMenusShowTheInitErrorUntilTryAgainFindsThem() {
        val full = backend.data
        putData("layouts", "main-menu", JsonObject(full.getValue("layouts").jsonObject.getValue("main-menu").jsonObject + ("items" to JsonArray(emptyList()))))
        putData("configuration", "ui", JsonObject(full.getValue("configuration").jsonObject.getValue("ui").jsonObject - "contentDiscovery"))
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Generic error title") }
        backend.data = full
        compose.onNodeWithText("Try again").performClick()
        compose.waitUntil(60_000) { shown("Search") }
    }
}
