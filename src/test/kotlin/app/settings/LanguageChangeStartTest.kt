package app.settings

import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.net.URLDecoder

/**
 * From the start: the settings tab's language opens the language selector; choosing Arabic stores it and is tracked,
 * and the configuration, the dictionary and the pages are requested again in Arabic and shown from those answers.
 */
class LanguageChangeStartTest : BackendAppTest() {
    @Test
    fun choosingALanguageStoresItAndReloadsInIt() {
        val events = recordEvents()
        pointAppAtBackend()
        val app = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Settings") }
        compose.onAllNodesWithText("Settings").onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("English", substring = true).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("English", substring = true).onFirst().performClick()
        // The selector lists the configuration's languages, Arabic first.
        compose.waitUntil(30_000) { compose.onAllNodes(isSelectable()).fetchSemanticsNodes().size == 3 }
        // The backend's pages in Arabic name the home menu in Arabic.
        val homeMenu = backend.data.getValue("layouts").jsonObject.getValue("menu-home").jsonObject
        putData("layouts", "menu-home", JsonObject(homeMenu + ("displayText" to JsonPrimitive("الرئيسية"))))
        val before = backend.requests.size
        compose.onAllNodes(isSelectable())[0].performClick()
        compose.waitUntil(30_000) { runCatching { compose.onAllNodes(isSelectable())[0].assertIsSelected() }.isSuccess }
        assertEquals(1, events.count { it.name == "language.change" })
        compose.onNodeWithContentDescription("Back").performClick()
        compose.waitUntil(30_000) { shown("الرئيسية") }
        val requests = backend.requests.drop(before).map { URLDecoder.decode(it, "UTF-8") }
        assertTrue(requests.toString(), "/mika/api/configurations" in requests)
        assertTrue(requests.toString(), "/mika/api/dictionaries?locale=ar" in requests)
        assertTrue(requests.toString(), "/mika/api/layouts/menu-home?locale=ar" in requests)
        val viewModel = ViewModelProvider(app.get())[MainViewModel::class.java]
        assertEquals("بحث", viewModel.applicationStateFlow.value.localization.strings["search"])
    }
}
