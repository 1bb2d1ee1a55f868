package app.category

import android.content.Intent
import android.net.Uri
import mobile.app.BackendAppTest
import org.junit.Test

/** From the start: a category link opens the configuration's category route under the category's code, empty as its view model leaves it. */
class CategoryLinkTest : BackendAppTest() {
    @Test
    fun theCategoryLinkOpensTheCategoryRoute() {
        pointAppAtBackend()
        val app = startMain()
        app.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://streaming.example/category/drama?type=movie&title=Drama")))
        compose.waitUntil(30_000) { shown("drama") && shown("Category no content text") }
    }
}
