package app.category

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import mobile.app.BackendAppTest
import mobile.app.Mobile1001Activity
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** Job 11 from the start: a category link opens the configuration's category route under the category's code, empty as its view model leaves it. */
class CategoryLinkTest : BackendAppTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun theCategoryLinkOpensTheCategoryRoute() {
        pointAppAtBackend()
        val app = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
        compose.waitUntil(60_000) { shown("Search") }
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/category/drama?type=movie&title=Drama")))
        compose.waitUntil(30_000) { shown("drama") && shown("Category no content text") }
    }
}
