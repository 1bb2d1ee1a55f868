package app.onboarding

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/**
 * Job 5 from the start: when the configuration shows onboarding and the user has not seen it, the main screen opens it; skipping
 * it stores that it was seen (SetOnboardingShownJob) and leaves for the home page, and a recreated Activity does not open it again.
 */
class OnboardingStartTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun aFirstStartOpensOnboardingAndSkippingItStoresThatItWasSeen() {
        val config = backend.data.getValue("configuration").jsonObject
        backend.data = JsonObject(backend.data + ("configuration" to JsonObject(config + ("showOnboarding" to JsonPrimitive(true)))))
        pointAppAtBackend()
        assertFalse(runBlocking { store.userOnboardingFlowSeen() })
        val controller = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Onboarding modal title page1") }
        compose.onNodeWithText("Skip intro text").performClick()
        compose.waitUntil(30_000) { runBlocking { store.userOnboardingFlowSeen() } && shown("Featured") }
        // A recreated Activity (rotation) keeps the view model: onboarding does not open again.
        controller.recreate()
        compose.waitUntil(30_000) { shown("Featured") }
        compose.waitForIdle()
        assertFalse(shown("Onboarding modal title page1"))
    }
}
