package app.search

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import mobile.app.BackendAppTest
import org.junit.Test

/** From the start: the main screen's Search opens the search screen; a typed word brings the backend's matching titles, and one opens its page. */
class SearchStartTest : BackendAppTest() {
    @Test
    fun aTypedWordFindsTheTitleWhosePageOpens() {
        pointAppAtBackend()
        startMain()
        compose.onAllNodesWithText("Search").onFirst().performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("harbour")
        waitUntil { compose.onAllNodesWithTag("asset_0").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("asset_0").performClick()
        compose.waitUntil(30_000) { shown("A fishing town keeps its secrets.") }
    }
}
