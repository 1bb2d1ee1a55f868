/*
 * Hosts an AppNavigator over a flat NavHost that starts at "about". It checks what the legal-page,
 * container-click, route-finished and onboarding handlers do to its back stack and popup state.
 * Every test must call show first, because the navigator is created during composition. hostShown
 * lets a test compose without the NavHost and add it later.
 */
package app.main

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.navigation3.AppNavigator
import app.routes.PrivacyRoute
import app.routes.TermsRoute
import app.ui.compose2.FeedbackType
import app.ui.compose2.PopupMessage
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.SpecialPagesEntries
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.app1001.android.R

/** The main screen's navigator on a NavHost: legal pages, banner links and onboarding. */
@RunWith(RobolectricTestRunner::class)
class MainNavigatorTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
    private lateinit var navigator: AppNavigator
    /**
     * Read inside the composition, so flipping it recomposes and adds or removes the NavHost while
     * the remembered navigator stays the same.
     */
    private val hostShown = mutableStateOf(true)

    // Each test ends idle: Robolectric drops the main looper's messages between tests, and a dropped
    // dispatch leaves Compose's process-wide AndroidUiDispatcher.Main never dispatching again.
    @After
    fun idle() = compose.waitForIdle()

    /**
     * onBoarding goes to OnBoardingEffect, which is launched once when the content first composes.
     */
    private fun show(onBoarding: Boolean = false) {
        activity.setContent {
            val nav = rememberNavController()
            val scaffold = rememberScaffoldState()
            val resources = LocalContext.current.resources
            val scope = rememberCoroutineScope()
            navigator = remember {
                AppNavigator(scaffold, nav.navigatorProvider.getNavigator(ComposeNavigator::class.java), nav, Unit, resources, scope)
            }
            // LaunchedEffect(Unit) runs once while this content stays composed. The effect
            // receives the navigator and runs in the effect's coroutine scope.
            LaunchedEffect(Unit) { OnBoardingEffect(onBoarding, navigator)(this) }
            if (hostShown.value) NavHost(nav, "about") {
                composable("about") {}
                composable("on_boarding") {}
                composable("language") {}
                composable("page/{pageId}") {}
                composable(TermsRoute.route) {}
                composable(PrivacyRoute.route) {}
            }
        }
        compose.waitForIdle()
    }

    /**
     * Substitutes the entry's pageId argument into the pattern, so page/{pageId} with p-9 reads
     * page/p-9; an entry without that argument gets an empty string.
     */
    private fun stack() = navigator.navigationHelper.backStack().mapNotNull { e ->
        e.destination.route?.replace("{pageId}", e.arguments?.getString("pageId").orEmpty())
    }

    @Test
    fun termsThenPrivacyReplaceTheCurrentScreen() {
        show()
        val entries = SpecialPagesEntries(termsAndConditionsPage = "t-7", privacyPage = "p-3")
        // With index 1 the handler opens the terms page for the entries' terms id. Only terms/t-7
        // remains afterwards, so about was replaced rather than kept below it.
        compose.runOnIdle { LegalPageHandler(entries, navigator, 1)() }
        compose.waitForIdle()
        assertEquals(listOf("terms/t-7"), stack())
        // Index 3 opens the privacy page, which replaces the terms screen in the same way.
        compose.runOnIdle { LegalPageHandler(entries, navigator, 3)() }
        compose.waitForIdle()
        assertEquals(listOf("privacy/p-3"), stack())
    }

    @Test
    fun bannerOpensItsInternalLinkAndAnUnknownOneShowsAnError() {
        show()
        val popup = mutableStateOf(PopupMessage(0, FeedbackType.None))
        val click = ContainerClickHandler(navigator.navController, navigator, popup, activity)
        // An internal-link hero banner; only linkPath differs between the two clicks.
        fun banner(link: String) = Container("b", Container.Template.Hero(), type = Container.ContainerType.InternalLink, linkPath = link)
        compose.runOnIdle { click(banner("page/p-9"), 2) }
        compose.waitForIdle()
        assertEquals(listOf("about", "page/p-9"), stack())
        assertEquals(FeedbackType.None, popup.value.type)
        // No destination matches this path, so the handler sets the error popup and leaves the
        // stack as it was. The popup is checked without a further wait because runOnIdle has
        // already run the click.
        compose.runOnIdle { click(banner("nowhere"), 3) }
        assertEquals(PopupMessage(R.string.unknown_error, FeedbackType.Error), popup.value)
        assertEquals(listOf("about", "page/p-9"), stack())
    }

    @Test
    fun anExternalLinkNoAppOpensShowsAnError() {
        show()
        // With checkActivities(true), Robolectric's startActivity throws ActivityNotFoundException
        // when nothing resolves the intent, and the test expects that to end in the error popup.
        shadowOf(activity.application).checkActivities(true)
        val popup = mutableStateOf(PopupMessage(0, FeedbackType.None))
        val click = ContainerClickHandler(navigator.navController, navigator, popup, activity)
        compose.runOnIdle { click(Container("b", Container.Template.Hero(), type = Container.ContainerType.ExternalLink, linkPath = "https://partner.example/offer"), 0) }
        assertEquals(PopupMessage(R.string.unknown_error, FeedbackType.Error), popup.value)
    }

    @Test
    fun finishedScreensPopBackToTheirRoute() {
        show()
        compose.runOnIdle { navigator.navigateToRoute("language", false) }
        compose.runOnIdle { navigator.navigateToRoute("page/x", false) }
        compose.waitForIdle()
        // The stack is about, language, page/x; action 5 pops only page/x.
        compose.runOnIdle { RouteDestinationAction(navigator, 5)() }
        compose.waitForIdle()
        assertEquals(listOf("about", "language"), stack())
        // Action 3 pops language as well, leaving only the start screen.
        compose.runOnIdle { RouteDestinationAction(navigator, 3)() }
        compose.waitForIdle()
        assertEquals(listOf("about"), stack())
    }

    @Test
    fun onBoardingWaitsForTheGraphThenOpens() {
        // Composes without the NavHost first, so the onboarding effect starts before any graph
        // exists and must wait for one before navigating.
        hostShown.value = false
        show(onBoarding = true)
        hostShown.value = true
        compose.waitForIdle()
        assertEquals(listOf("about", "on_boarding"), stack())
    }
}
