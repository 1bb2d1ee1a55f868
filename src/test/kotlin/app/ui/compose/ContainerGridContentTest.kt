/*
 * Tests ContainerGridContent holding one item. A tap on the first asset hands that asset to the
 * click callback, and the load-more callback is never called. The grid is set as the content of a
 * Robolectric-built ComponentActivity inside ContentTabBar, where the empty compose rule finds it.
 */
package app.ui.compose

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.container.CategoryDataState
import app.theme2.ContentTabBar
import app1001.common.domain.model.Movie
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The category grid with items (the empty case runs through the route in CategoryScreenTest): its taps hand over the asset. */
@RunWith(RobolectricTestRunner::class)
class ContainerGridContentTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The positional false, 2, false and empty padding are the same for every test here. The load
     * count staying 0 depends on them.
     */
    private fun show(state: CategoryDataState, onItemClick: (Any?) -> Unit = {}, onLoadMore: () -> Unit = {}) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ContentTabBar { ContainerGridContent(state, onLoadMore, false, 2, false, onItemClick, PaddingValues()) }
        }
    }

    @Test
    fun gridHandsTheTappedAssetOverAndDoesNotPageWhenPagingIsOff() {
        val clicked = mutableListOf<Any?>()
        var loads = 0
        val movie = Movie("m1", "A movie")
        // isLoading is true, yet the grid shows the item and not the no-content text.
        show(CategoryDataState(items = listOf(movie), isLoading = true), { clicked += it }, { loads++ })
        compose.onNodeWithText("Category no content text").assertDoesNotExist()
        // asset_0 is the tag of the first item in the grid.
        compose.onNodeWithTag("asset_0").performClick()
        // The callback receives the same Movie object that was passed in the state.
        assertEquals(listOf<Any?>(movie), clicked)
        // No load-more call follows, even with isLoading set and only one item.
        assertEquals(0, loads)
    }
}
