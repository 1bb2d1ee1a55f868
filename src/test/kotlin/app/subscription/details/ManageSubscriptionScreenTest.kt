package app.subscription.details

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.cms.navigation.ConfigRepository
import app.content.pipeline.AppContext
import app.content.pipeline.SubscriptionActionRouter
import app.subscription.SubsFixture
import app.theme2.ProvideColors
import app.theme2.defaultColors
import app.utils.TaggedHolder
import app1001.common.domain.model.subscription.SubscriptionLatestItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mapper.AssetItemMapperHolder
import mapper.AssetItemToDomainMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import prefetch.IspListSource
import tv.app1001.android.R

/** Job 31: the manage-subscription screen over ManageSubscriptionViewModel: the row opens its package, cancel asks first. */
@RunWith(RobolectricTestRunner::class)
class ManageSubscriptionScreenTest {
    @get:Rule val rule = createEmptyComposeRule()
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val fx = SubsFixture(context)

    @After
    fun stop() = fx.stop()

    @Test
    fun subscriptionRowOpensItsPackageAndCancelIsConfirmedFirst() {
        runBlocking { fx.subscriptions.activateVoucher("VOUCHER-30") }.getOrThrow()
        val pages = PageToDomainMapper(AssetItemMapperHolder(AssetItemToDomainMapper()))
        val config = ConfigRepository(Dispatchers.IO, fx.startup, fx.preferences, pages, PageMapperHolder(pages), fx.remote)
        val vm = ManageSubscriptionViewModel(
            SubscriptionActionRouter(fx.subscriptions, 1), SubscriptionActionRouter(fx.subscriptions, 5),
            SubscriptionActionRouter(fx.subscriptions, 3), IspListSource(fx.startup), AppContext(fx.preferences),
            fx.account, fx.subscriptions, TaggedHolder(config, 21), context,
        )
        val opened = mutableListOf<SubscriptionLatestItem>()
        var cancelled = 0
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            ProvideColors(defaultColors) { ManageSubscriptionScreen({}, {}, {}, {}, { opened += it }, { cancelled++ }, vm) }
        }
        fx.awaitMain { vm.state.value.getVisibleSubscriptions().isNotEmpty() }
        val item = vm.state.value.getVisibleSubscriptions().single()
        rule.onNodeWithText(listOfNotNull(item.status, item.expiryDate).joinToString(" · ")).performClick()
        assertEquals(listOf(item), opened)

        rule.onNodeWithText(context.getString(R.string.cancelSubscription)).performClick()
        assertEquals(0, cancelled)
        rule.onNodeWithText(context.getString(R.string.titleDeactivate)).performClick()
        assertEquals(1, cancelled)
    }
}
