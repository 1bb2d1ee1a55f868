package app.onboarding

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Robolectric

/**
 * From the start: when the configuration shows onboarding and the user has not seen it, the main screen opens its pager;
 * continue scrolls to the next page, skipping it stores that it was seen (SetOnboardingShownJob) and leaves for the home page, and a recreated Activity does not open it again.
 */
class OnboardingStartTest : BackendAppTest() {
    @Test
    fun aFirstStartOpensOnboardingAndSkippingItStoresThatItWasSeen() {
        putData("configuration", "showOnboarding", JsonPrimitive(true))
        pointAppAtBackend()
        assertFalse(runBlocking { store.userOnboardingFlowSeen() })
        val controller = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Onboarding modal title page1") }
        // Continue scrolls the pager to the next page.
        compose.onNodeWithText("Continue button").performClick()
        compose.waitUntil(10_000) { shown("Onboarding modal title page2") && !shown("Onboarding modal title page1") }
        compose.onNodeWithText("Skip intro text").performClick()
        compose.waitUntil(30_000) { runBlocking { store.userOnboardingFlowSeen() } && shown("Featured") }
        // A recreated Activity (rotation) keeps the view model: onboarding does not open again.
        controller.recreate()
        compose.waitUntil(30_000) { shown("Featured") }
        compose.waitForIdle()
        assertFalse(shown("Onboarding modal title page1"))
    }
}
