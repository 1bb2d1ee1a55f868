package app.infopages

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.main.LegalPageHandler
import app.navigation3.AppNavigator
import app.routes.PrivacyRoute
import app.routes.TermsRoute
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.cms.SpecialPagesEntries
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The legal pages (job 20): a legal link opens its CMS page under its route, with the page's text and a back button. */
@RunWith(RobolectricTestRunner::class)
class StaticPageDestinationTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theTermsLinkOpensTheTermsPageAndBackLeavesIt() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        lateinit var navigator: AppNavigator
        var ups = 0
        val terms = Page(id = "t-7", title = "Terms of use", template = Page.Template.TERMS_AND_COND, contentText = "Be kind to the service.")
        val privacy = Page(id = "p-3", title = "Privacy", template = Page.Template.TERMS_AND_COND, contentText = "We keep your data safe.")
        activity.setContent {
            val nav = rememberNavController()
            val scaffold = rememberScaffoldState()
            val resources = LocalContext.current.resources
            val scope = rememberCoroutineScope()
            navigator = remember { AppNavigator(scaffold, nav.navigatorProvider.getNavigator(ComposeNavigator::class.java), nav, Unit, resources, scope) }
            NavHost(nav, "about") {
                composable("about") {}
                staticPageDestination(terms, TermsRoute, "Legal", { ups++ })
                staticPageDestination(privacy, PrivacyRoute, "Legal", { ups++ })
            }
        }
        compose.waitForIdle()
        compose.runOnIdle { LegalPageHandler(SpecialPagesEntries(termsAndConditionsPage = "t-7", privacyPage = "p-3"), navigator, 1)() }
        compose.onNodeWithText("Terms of use").assertIsDisplayed()
        compose.onNodeWithText("Be kind to the service.").assertIsDisplayed()
        compose.onNodeWithContentDescription("back").performClick()
        assertEquals(1, ups)
    }
}
