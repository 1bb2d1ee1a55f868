package app.ui.popup

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.theme2.ContentTabBar
import app.ui.compose2.FeedbackType
import app.ui.compose2.PopupMessage
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import tv.app1001.android.R

/** The family-mode result popup: shown until tapped, then the holder is back at the None message and nothing shows. */
@RunWith(RobolectricTestRunner::class)
class PopupMessageHostTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun tapDismissesToNone() {
        val none = PopupMessage(0, FeedbackType.None, null)
        val state = mutableStateOf(PopupMessage(R.string.activatedFamilyMode, FeedbackType.Success, null))
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ContentTabBar { PopupMessageHost(state.value, Modifier.fillMaxWidth()) { state.value = none } }
        }
        compose.onNodeWithText("Activated family mode").performClick()
        compose.waitForIdle()
        assert(state.value == none)
        compose.onNodeWithText("Activated family mode").assertDoesNotExist()
    }
}
