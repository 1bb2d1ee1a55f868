/*
 * Tests TelecomsCtaContent, which builds a RowScope composable for the OTP resend row from a
 * TelecomsActivationState. The state sits in a MutableState read inside setContent, so assigning a
 * new value recomposes the row. This lets one screen cover both the running countdown and the
 * finished one.
 */
package app.ui.compose2

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import app1001.common.domain.model.telecoms.TelecomsActivationState
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The telecom OTP resend row shows the countdown as "mm : ss" while the timer runs, and the label alone at zero. */
@RunWith(RobolectricTestRunner::class)
class TelecomsCtaContentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun resendRowShowsCountdownUntilZero() {
        // 125 seconds is 2 minutes and 5 seconds, which is shown as 02 : 05.
        val state = mutableStateOf(TelecomsActivationState(timerValue = 125))
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            // The returned RowScope function is called with the enclosing Row's scope.
            Row { TelecomsCtaContent(state.value, 1)(this) }
        }
        compose.onNodeWithText("Resend code").assertExists()
        // substring is needed because the countdown is part of a longer text.
        compose.onNodeWithText("02 : 05", substring = true).assertExists()
        state.value = TelecomsActivationState(timerValue = 0)
        compose.onNodeWithText("Resend code").assertExists()
        // At zero the countdown text is gone, so no colon appears anywhere.
        compose.onNodeWithText(":", substring = true).assertDoesNotExist()
    }
}
