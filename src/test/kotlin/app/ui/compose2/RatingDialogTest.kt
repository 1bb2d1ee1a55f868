/*
 * Tests RatingDialog, which takes a visibility flag, a title, a dismiss callback and a submit
 * callback. Submit stays disabled until a rating is picked. After submitting, the dialog reports
 * the chosen Rating and shows a thanks panel. The second test keeps visibility in Compose state
 * that the submit callback clears, then checks that the thanks panel is gone after its dismiss
 * button is pressed.
 */
package app.ui.compose2

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.theme2.ContentTabBar
import app1001.common.domain.model.rating.Rating
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The rating dialog: no submit before a choice; the chosen rating is submitted once and the thanks panel follows. */
@RunWith(RobolectricTestRunner::class)
class RatingDialogTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun submitNeedsAChoiceThenSendsItAndThanks() {
        val submitted = mutableListOf<Rating>()
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { ContentTabBar { RatingDialog(true, "The Long Road", {}, { submitted += it }) } }
        // Nothing is selected when the dialog opens, so submit starts disabled.
        compose.onNodeWithTag("content_rating_dialog_submit").assertIsNotEnabled()
        compose.onNodeWithText("Rating happy").performClick()
        // Picking a rating is enough to enable submit.
        compose.onNodeWithTag("content_rating_dialog_submit").assertIsEnabled().performClick()
        // Exactly one submission arrives, carrying the picked rating.
        assertEquals(listOf(Rating.Happy), submitted)
        // The thanks panel appears, and visible stays true in this test.
        compose.onNodeWithText("Rating thanks title").assertExists()
    }

    /** As the main screen's prompt does: the submit hides the prompt, and closing the thanks panel closes the dialog. */
    @Test
    fun closingTheThanksPanelClosesTheDialog() {
        // Delegating to mutableStateOf recomposes the dialog when the submit callback sets visible
        // to false.
        var visible by mutableStateOf(true)
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
            .setContent { ContentTabBar { RatingDialog(visible, "The Long Road", {}, { visible = false }) } }
        compose.onNodeWithText("Rating happy").performClick()
        compose.onNodeWithTag("content_rating_dialog_submit").performClick()
        // The dismiss button is pressed on the thanks panel after the submit has already cleared
        // visible.
        compose.onNodeWithTag("content_rating_dialog_dismiss").performClick()
        // Once dismissed, no thanks panel remains.
        compose.onNodeWithText("Rating thanks title").assertDoesNotExist()
    }
}
