package mobile.app

import org.junit.Test

/**
 * From the real start: with the testing environment pointed at stubs/backend, the launcher Activity loads the
 * configuration from the backend itself, leaves the splash and shows the backend's menus and its home page's rows.
 */
class StartFromBackendTest : BackendAppTest() {
    @Test
    fun theStartLoadsTheBackendsMenusAndHomePage() {
        // The hidden environment screen's setting: the app's clients read mwBaseUrl from it when first built.
        pointAppAtBackend()
        startMain()
        compose.waitUntil(30_000) { shown("Featured") && shown("Search") }
    }
}
