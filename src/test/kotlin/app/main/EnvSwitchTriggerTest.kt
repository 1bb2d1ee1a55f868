/*
 * Drives the whole app from launch through the more tab into registration. It types the
 * environment trigger constant where a phone number is expected, ticks the toggle and presses
 * continue. The test passes only once the stored testing environment turns into the staging value.
 */
package app.main

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import app1001.common.domain.model.login.App1001CustomEnv
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Test
import org.robolectric.Robolectric

/** From the start: the hidden trigger number entered in the registration opens the environment switch, which stores the staging environment. */
class EnvSwitchTriggerTest : BackendAppTest() {
    @Test
    fun triggerNumberSwitchesToTheStagingEnvironment() {
        pointAppAtBackend()
        Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("more") }
        compose.onNodeWithText("more").performClick()
        compose.onNodeWithTag("more_screen_login_button").performScrollTo().performClick()
        compose.onNodeWithText("Register to watch").performClick()
        compose.onNodeWithTag("register_account_tf").performTextInput(App1001CustomEnv.CUSTOM_NUM_ENV_TRIGGER)
        // onNode with isToggleable fails when the screen shows more than one toggleable node, so
        // this step relies on the registration screen having a single checkbox or switch.
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithTag("phone_number_continue_button").performClick()
        // No assertion follows: waitUntil throwing after 20 seconds is how the test fails.
        compose.waitUntil(20_000) { store.testingEnv == App1001CustomEnv.STAGE_ENV }
    }
}
