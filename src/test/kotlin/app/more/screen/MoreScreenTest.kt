/*
 * Renders moreScreen inside ContentTabBar with a real SubscriptionViewModel built over the
 * SubsFixture account and subscriptions, starting signed in. Route opens and family-mode toggles
 * are recorded through the lambdas the test passes in. The single test runs in order: toggle
 * family mode, ask to sign out, confirm in the dialog, and wait for the account to report signed
 * out. It then taps family mode again to check that it now routes to sign-in instead of toggling.
 */
package app.more.screen

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.cms.navigation.ConfigRepository
import app.content.pipeline.AccountGateway
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.RepositoryGateway
import app.content.pipeline.SubscriptionActionRouter
import app.subscription.SubsFixture
import app.subscription.flow.SubscriptionViewModel
import app.theme2.ContentTabBar
import app.utils.TaggedHolder
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.safeMode.SafeModeActivationState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import mapper.AssetItemMapperHolder
import mapper.AssetItemToDomainMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The more tab signs a signed-in user out through the account settings view model, once confirmed; the family mode row toggles only while signed in, else leads to sign-in. */
@RunWith(RobolectricTestRunner::class)
class MoreScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val fx = SubsFixture(ApplicationProvider.getApplicationContext<Context>())
    private val pages = PageToDomainMapper(AssetItemMapperHolder(AssetItemToDomainMapper()))
    /**
     * Uses the real page mappers, with the fixture's remote as the last collaborator.
     */
    private val config = ConfigRepository(Dispatchers.IO, fx.startup, fx.preferences, pages, PageMapperHolder(pages), fx.remote)

    @After
    fun stop() = fx.stop()

    @Test
    fun signOutAsksFirstThenSignsOutAndFamilyModeNeedsTheAccount() {
        val vm = SubscriptionViewModel(
            AccountGateway(fx.account, 1), RepositoryGateway(fx.account, 4), RepositoryGateway(fx.account, 1), fx.startup,
            SubscriptionActionRouter(fx.subscriptions, 1), SubscriptionActionRouter(fx.subscriptions, 3), Dispatchers.IO,
            AppInfo(version = "1.0", applicationId = "app"), AccountGateway(fx.account, 0), TaggedHolder(config, 21),
            PreferencesRepository(config),
        )
        // Collect the routes the screen asks to open and count family-mode toggles, so the
        // assertions can tell a toggle from a redirect.
        val opened = mutableListOf<String>()
        var toggles = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ContentTabBar {
                moreScreen(
                    vm, vm._logoutState.collectAsState().value, arrayListOf(), { opened += it.route },
                    fx.account.authState, { toggles++ }, MutableStateFlow(SafeModeActivationState(showSafeModeSwitch = true)),
                )
            }
        }
        compose.onNodeWithText("Family mode feature name").performClick()
        assertEquals(1, toggles)
        // This first tap only opens the confirmation dialog, as the still-signed-in assertion
        // below shows.
        compose.onNodeWithTag("more_screen_logout_button").performScrollTo().performClick()
        compose.onNodeWithText("Sign out description").assertExists()
        assertTrue(fx.account.authState.value.isLoggedIn)
        // The confirm button is narrowed to a clickable node with this text inside a dialog.
        compose.onNode(hasText("Sign out") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        // The view model runs on Dispatchers.IO, so the test waits for the account to report
        // signed out before asserting.
        fx.awaitMain { !fx.account.authState.value.isLoggedIn }
        assertFalse(fx.account.authState.value.isLoggedIn)
        // Once signed out, the screen shows the login entry, and still no route has been opened.
        compose.onNodeWithTag("more_screen_login_button").assertExists()
        assertEquals(emptyList<String>(), opened)
        // Signed out, the tap opens sign-in_destination, and toggles stays at 1.
        compose.onNodeWithText("Family mode feature name").performScrollTo().performClick()
        assertEquals(listOf("sign-in_destination"), opened)
        assertEquals(1, toggles)
    }
}
