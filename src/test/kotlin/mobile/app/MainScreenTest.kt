package mobile.app

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import app.api.TopLevelNavigationItem
import app.splash.SplashAction
import app.splash.SplashViewModel
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/**
 * The start reaches the main screen: once the configuration is active and the splash is over, the builder's "main"
 * graph (MainNavigationGraph -> MainScreenContent -> MainContent in its scaffold) opens with the configured menus.
 */
class MainScreenTest : AppStartTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun activeConfigurationOpensTheMainScreenWithItsMenus() {
        val activity = Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get()
        val models = ViewModelProvider(activity)
        val splash = models[SplashViewModel::class.java]
        splash.state.update { it.copy(requestCompleted = true) }
        splash.handle(SplashAction)
        val home = TopLevelNavigationItem("Home", page = Page(id = "home", template = Page.Template.MODULAR), route = "page/home")
        val more = TopLevelNavigationItem("More", page = Page(id = "more", template = Page.Template.MORE), route = "more")
        models[MainViewModel::class.java].applicationStateFlow.update {
            it.copy(applicationStatus = ApplicationStatus.ACTIVE, startingNavigationMenu = home, navigationMenus = listOf(home, more))
        }
        compose.waitForIdle()
        assertTrue(compose.onAllNodesWithText("More").fetchSemanticsNodes().isNotEmpty())
    }
}
