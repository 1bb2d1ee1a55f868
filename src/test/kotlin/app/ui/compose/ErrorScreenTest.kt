package app.ui.compose

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.theme2.ContentTabBar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The init-error screen inside the app theme: texts shown, retry runs the callback. */
@RunWith(RobolectricTestRunner::class)
class ErrorScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun show(enabled: Boolean, onRetry: () -> Unit) {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            ContentTabBar {
                ErrorScreenContent(
                    icon = android.R.drawable.ic_dialog_alert,
                    title = "Something went wrong",
                    description = "Please try again",
                    buttonText = "Retry",
                    onRetry = onRetry,
                    enabled = enabled,
                )
            }
        }
    }

    @Test
    fun retryRunsTheCallback() {
        var retries = 0
        show(enabled = true) { retries++ }
        compose.onNodeWithText("Something went wrong").assertExists()
        compose.onNodeWithText("Please try again").assertExists()
        compose.onNodeWithTag("app_init_error_screen_retry").performClick()
        assertEquals(1, retries)
    }

    @Test
    fun retryIsDisabledWhileNotEnabled() {
        show(enabled = false) { }
        compose.onNodeWithTag("app_init_error_screen_retry").assertIsNotEnabled()
    }
}
