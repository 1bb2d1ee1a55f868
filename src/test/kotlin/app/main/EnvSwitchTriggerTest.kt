package app.main

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.action.MainViewModel
import app.api.TopLevelNavigationItem
import app.local.PreferenceStore
import app.splash.SplashAction
import app.splash.SplashViewModel
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.login.App1001CustomEnv
import kotlinx.coroutines.flow.update
import mobile.app.Mobile1001Activity
import mobile.app.AppStartTest
import org.junit.Rule
import org.junit.Test
import org.robolectric.Robolectric
import time.EpochTimeProvider

/** Job 8 from the start: the hidden trigger number entered in the registration opens the environment switch, which stores the staging environment. */
class EnvSwitchTriggerTest : AppStartTest() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun triggerNumberSwitchesToTheStagingEnvironment() {
        val models = ViewModelProvider(Robolectric.buildActivity(Mobile1001Activity::class.java).setup().get())
        models[SplashViewModel::class.java].apply { state.update { it.copy(requestCompleted = true) }; handle(SplashAction) }
        val home = TopLevelNavigationItem("Home", page = Page(id = "home", template = Page.Template.MODULAR), route = "page/home")
        val more = TopLevelNavigationItem("More", page = Page(id = "more", template = Page.Template.MORE), route = "more")
        models[MainViewModel::class.java].applicationStateFlow.update {
            it.copy(applicationStatus = ApplicationStatus.ACTIVE, startingNavigationMenu = home, navigationMenus = listOf(home, more))
        }
        compose.onNodeWithText("More").performClick()
        compose.onNodeWithTag("more_screen_login_button").performScrollTo().performClick()
        compose.onNodeWithText("Register to watch").performClick()
        compose.onNodeWithTag("register_account_tf").performTextInput(App1001CustomEnv.CUSTOM_NUM_ENV_TRIGGER)
        compose.onNode(isToggleable()).performClick()
        compose.onNodeWithTag("phone_number_continue_button").performClick()

        val store = LocalUserAuthDataSourceImpl(
            ApplicationProvider.getApplicationContext(), object : PreferenceStore { override suspend fun clearAll() = Unit }, EpochTimeProvider(),
        )
        compose.waitUntil(20_000) { store.testingEnv == App1001CustomEnv.STAGE_ENV }
    }
}
