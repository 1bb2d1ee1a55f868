package app.download.screen

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsDisplayed
import app.theme2.ContentTabBar
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** In the app theme, as the start composes it, the "downloads" route's screen reports the view once and shows the section's header, with no back button (a top-level section). */
@RunWith(RobolectricTestRunner::class)
class DownloadsScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun reportsTheViewAndShowsTheHeader() {
        var views = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { ContentTabBar { DownloadsScreen({ views++ }, {}) } }
        compose.onNodeWithText("Downloads").assertIsDisplayed()
        assertEquals(0, compose.onAllNodesWithTag("details_back_button").fetchSemanticsNodes().size)
        assertEquals(1, views)
    }
}
