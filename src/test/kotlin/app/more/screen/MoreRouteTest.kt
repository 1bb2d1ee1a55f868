package app.more.screen

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import app.action.MainViewModel
import app.api.TopLevelNavigationItem
import app.splash.SplashAction
import app.splash.SplashViewModel
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.update
import mobile.app.AppStartTest
import mobile.app.Mobile1001Activity
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric

/** Job 28 in the app: the bottom bar's More opens the more tab (signed out: the login entry), and an entry opens its route. */
class MoreRouteTest : AppStartTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun moreTabListsItsEntriesAndOpensAboutTheApp() {
        val models = ViewModelProvider(Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get())
        models[SplashViewModel::class.java].apply { state.update { it.copy(requestCompleted = true) }; handle(SplashAction) }
        val home = TopLevelNavigationItem("Home", page = Page(id = "home", template = Page.Template.MODULAR), route = "page/home")
        val more = TopLevelNavigationItem("More", page = Page(id = "more", template = Page.Template.MORE), route = "more")
        models[MainViewModel::class.java].applicationStateFlow.update {
            it.copy(applicationStatus = ApplicationStatus.ACTIVE, startingNavigationMenu = home, navigationMenus = listOf(home, more))
        }
        compose.onNodeWithText("More").performClick()
        compose.onNodeWithTag("more_screen_login_button").performScrollTo().assertExists()
        compose.onNodeWithTag("more_screen_about_the_app_button").performScrollTo().performClick()
        compose.onNodeWithText("Terms of service").assertExists()
    }
}
