/*
 * Drives the package details screen for a store subscription in a Robolectric activity. It
 * activates a subscription, builds SubscriptionViewModel with that id and source "google", and
 * waits for it to count as a store subscription. Then it confirms cancel, checks that the store's
 * subscription page is opened, and pauses and resumes the activity so the view model reloads and
 * shows the cancel notification.
 */
package app.subscription.details

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import app.cms.navigation.ConfigRepository
import app.content.pipeline.PreferencesRepository
import app.content.pipeline.SubscriptionActionRouter
import app.subscription.SubsFixture
import app.theme2.ProvideColors
import app.theme2.defaultColors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import mapper.AssetItemMapperHolder
import mapper.AssetItemToDomainMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tv.app1001.android.R

/** A store subscription's package details: cancel is confirmed, sent to the store's page, and checked again on return. */
@RunWith(RobolectricTestRunner::class)
class PackageDetailsScreenTest {
    /**
     * An empty compose rule finds content set on any activity, here the one built below with
     * Robolectric.
     */
    @get:Rule val rule = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val fx = SubsFixture(context)

    @After
    fun stop() = fx.stop()

    @Test
    fun storeCancellationOpensTheStoreAndIsCheckedOnReturn() {
        runBlocking { fx.subscriptions.activateSubscription("stub.monthly", "1", "t1", "GPA.1", "sig") }.getOrThrow()
        // The first entry of the subscription status is the one just activated, since the account
        // had none before.
        val id = runBlocking { fx.subscriptions.fetchSubscriptionStatus() }.getOrThrow().subscriptions!!.first()!!.id!!
        val pages = PageToDomainMapper(AssetItemMapperHolder(AssetItemToDomainMapper()))
        // The same repository fills both preference parameters of the view model.
        val preferences = PreferencesRepository(ConfigRepository(Dispatchers.IO, fx.startup, fx.preferences, pages, PageMapperHolder(pages), fx.remote))
        val vm = SubscriptionViewModel(
            preferences, SavedStateHandle(mapOf("subscription_id" to id, "package_code" to 1, "subscription_source" to "google")),
            SubscriptionActionRouter(fx.subscriptions, 3), fx.account, preferences,
        )
        val screen = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        screen.get().setContent { ProvideColors(defaultColors) { PackageDetailsScreen(MutableStateFlow(null), {}, {}, vm) } }
        // The cancel button's path depends on this flag, so clicks wait until the loaded state
        // marks the subscription as a store one.
        fx.awaitMain { vm.observeState().value.isStoreSubscription }

        rule.onNodeWithText(context.getString(R.string.cancelSubscription)).performClick()
        // The first click only asks for confirmation; the second confirms and starts the store's
        // page.
        rule.onNodeWithText(context.getString(R.string.titleDeactivate)).performClick()
        assertEquals("https://play.google.com/store/account/subscriptions", shadowOf(screen.get()).nextStartedActivity.dataString)

        // Back from the store: the subscription is loaded again and the outcome shown.
        screen.pause().resume()
        fx.awaitMain { vm.observeState().value.isShowCancelSubscriptionNotification }
        assertTrue(vm.observeState().value.isShowCancelSubscriptionNotification)
    }
}
