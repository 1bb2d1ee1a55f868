package app.category

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import app.theme2.ContentTabBar
import app1001.common.domain.model.cms.Page
import mobile.app.AppStartTest
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** The "category/{categoryId}" route's screen (job 11) over the graph's scheduler: a category with no items says so once loaded. */
class CategoryScreenTest : AppStartTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun anEmptyCategoryShowsTheNoContentText() {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ContentTabBar { CategoryScreen(Page(), {}, {}) }
        }
        compose.waitUntil(10_000) { compose.onAllNodesWithText("Category no content text").fetchSemanticsNodes().isNotEmpty() }
    }
}
