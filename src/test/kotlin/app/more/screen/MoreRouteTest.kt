package app.more.screen

import android.provider.Settings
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
import mobile.app.Mobile1001Activity
import mobile.app.Mobile1001Application
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 28 in the app: the bottom bar's More opens the more tab (signed out: the login entry), and an entry opens its route. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Mobile1001Application::class)
class MoreRouteTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    companion object {
        @BeforeClass @JvmStatic
        fun deviceId() {
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        }
    }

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
