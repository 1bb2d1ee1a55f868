/*
 * Tests ExitSubscriptionDialogContent in two modes chosen by its first argument. With 1 it shows
 * the cancel-subscription text and a deactivate button. With 3 it shows Confirm and Cancel
 * buttons. Every callback appends its own name to one shared list, so the final assertion checks
 * both which actions ran and in what order.
 */
package app.ui.compose2

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.theme2.ContentTabBar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The cancel-subscription dialog deactivates with its first button; the exit dialog confirms with secondaryAction. */
@RunWith(RobolectricTestRunner::class)
class ExitSubscriptionDialogContentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun deactivateAndConfirmExitCallTheirActions() {
        val calls = mutableListOf<String>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { ContentTabBar { ExitSubscriptionDialogContent(1, { calls += "primary" }, { calls += "secondary" }, { calls += "dismiss" }) } }
        compose.onNodeWithText("Cancel subscription").assertExists()
        // In mode 1 the deactivate button calls the primary action.
        compose.onNodeWithText("Title deactivate").performClick()
        // Setting content again on the same activity replaces the first dialog, so the next
        // lookups find only the mode 3 dialog.
        activity.setContent { ContentTabBar { ExitSubscriptionDialogContent(3, { calls += "primary" }, { calls += "secondary" }, { calls += "dismiss" }) } }
        compose.onNodeWithText("Confirm").performClick()
        compose.onNodeWithText("Cancel").performClick()
        // In mode 3, Confirm calls the secondary action and Cancel calls the primary one. Dismiss
        // is never called.
        assertEquals(listOf("primary", "secondary", "primary"), calls)
    }
}
