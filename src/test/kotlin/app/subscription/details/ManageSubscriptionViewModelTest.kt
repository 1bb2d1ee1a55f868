/*
 * Checks the manage-subscription screen's list items through ManageSubscriptionViewModel. It
 * builds one view model with no subscription and a second after a store subscription is activated
 * on the backend. Both are driven by awaitMain until their start jobs have filled the state.
 */
package app.subscription.details

import androidx.test.core.app.ApplicationProvider
import app.cms.navigation.ConfigRepository
import app.content.pipeline.AppContext
import app.content.pipeline.SubscriptionActionRouter
import app.subscription.SubsFixture
import app.utils.TaggedHolder
import app1001.common.domain.model.subscription.SubscriptionType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import mapper.AssetItemMapperHolder
import mapper.AssetItemToDomainMapper
import mapper.PageMapperHolder
import mapper.PageToDomainMapper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefetch.IspListSource

/** The manage-subscription screen's state through ManageSubscriptionViewModel as the graph builds it (id 7). */
@RunWith(RobolectricTestRunner::class)
class ManageSubscriptionViewModelTest {
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()
    private val fx = SubsFixture(context)
    private val pages = PageToDomainMapper(AssetItemMapperHolder(AssetItemToDomainMapper()))
    private val config = ConfigRepository(Dispatchers.IO, fx.startup, fx.preferences, pages, PageMapperHolder(pages), fx.remote)

    /**
     * Each call makes a fresh view model whose start jobs read the account as it stands at that
     * moment, so the test builds the second one only after activating.
     */
    private fun viewModel() = ManageSubscriptionViewModel(
        SubscriptionActionRouter(fx.subscriptions, 1), SubscriptionActionRouter(fx.subscriptions, 5),
        SubscriptionActionRouter(fx.subscriptions, 3), IspListSource(fx.startup), AppContext(fx.preferences),
        fx.account, fx.subscriptions, TaggedHolder(config, 21), context,
    )

    @After
    fun stop() = fx.stop()

    @Test
    fun screenLoadsPlansRowsWithoutSubscriptionAndTheActiveOneAfterAPurchase() {
        // The screen leaves its loading state once the start jobs are done; no subscription -> the two plan rows.
        val free = viewModel()
        // Waits for both flags: the item list is filled in the same start work that ends loading,
        // and asserting on the loading flag alone could see an empty list.
        fx.awaitMain { free.state.value.isInitialDataLoaded && free.state.value.manageSubscriptionItems.isNotEmpty() }
        assertTrue(free.state.value.isInitialDataLoaded)
        assertEquals(listOf(ListContent, SubscriptionHeader), free.state.value.manageSubscriptionItems)

        // A server-verified store purchase: the active subscription's row and its latest entry show.
        runBlocking { fx.subscriptions.activateSubscription("stub.monthly", "1", "t1", "GPA.1", "sig") }.getOrThrow()
        val paid = viewModel()
        fx.awaitMain { paid.state.value.manageSubscriptionItems.isNotEmpty() && paid.state.value.latestSubscription != null }
        // With one active monthly subscription, the plan rows and header give way to a single row
        // for its type.
        assertEquals(listOf(ResourceHandle(SubscriptionType.Monthly)), paid.state.value.manageSubscriptionItems)
        assertEquals(1, paid.state.value.getVisibleSubscriptions().size)
    }
}
