package mobile.app

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Test

/**
 * Jobs 1, 2 and 10 from the real start: with the testing environment pointed at stubs/backend, the launcher Activity loads the
 * configuration from the backend itself, leaves the splash and shows the backend's menus and its home page's rows; a movie found
 * by search opens its details through the route the backend's route mappings register.
 */
class StartFromBackendTest : BackendAppTest() {
    @Test
    fun theStartLoadsTheBackendsMenusAndHomePage() {
        // The hidden environment screen's setting: the app's clients read mwBaseUrl from it when first built.
        pointAppAtBackend()
        startMain()
        compose.waitUntil(30_000) { shown("Featured") }
        // Jobs 16 and 12 from the start: the search menu finds a movie, which opens its details through the movie route
        // that the backend's route mappings register.
        compose.onAllNodesWithText("Search").onFirst().performClick()
        compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("long road")
        compose.waitUntil(30_000) { compose.onAllNodesWithTag("asset_0").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithTag("asset_0").onFirst().performClick()
        compose.waitUntil(30_000) { shown("The Long Road") }
    }
}
