/*
 * Checks that cancelling the active package through SubscriptionPackageDetailsViewModel gives the
 * screen the backend's refusal as a failed result and leaves the stored package code unchanged.
 * The test activates and then fetches a subscription on the fixture. It builds the view model over
 * two action routers and a PackageCodeSource on the fixture's preferences. It then waits on the
 * main looper for the view model's state to become non-null before checking it.
 */
package app.subscription.flow

import androidx.test.core.app.ApplicationProvider
import app.content.pipeline.SubscriptionActionRouter
import app.subscription.SubsFixture
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefetch.PackageCodeSource

/** Cancelling the current package through SubscriptionPackageDetailsViewModel as the graph builds it (id 21). */
@RunWith(RobolectricTestRunner::class)
class SubscriptionPackageDetailsViewModelTest {
    private val fx = SubsFixture(ApplicationProvider.getApplicationContext())

    @After
    fun stop() = fx.stop()

    @Test
    fun cancelReportsTheServersRefusalAndKeepsThePackage() {
        // getOrThrow turns a failed activation or fetch into a test failure here, not a misleading
        // assertion further down.
        runBlocking { fx.subscriptions.activateSubscription("stub.monthly", "1", "t1", "GPA.1", "sig") }.getOrThrow()
        runBlocking { fx.subscriptions.fetchActiveSubscription() }.getOrThrow()
        val vm = SubscriptionPackageDetailsViewModel(
            SubscriptionActionRouter(fx.subscriptions, 1), SubscriptionActionRouter(fx.subscriptions, 2), PackageCodeSource(fx.preferences),
        )
        vm.cancelSubscription()
        // cancelSubscription returns before its result arrives, and the state stays null until
        // then, so the checks wait for any value.
        fx.awaitMain { vm.state.value != null }
        // The backend has no telecom cancellation: the screen gets the failure, the package stays.
        assertTrue(vm.state.value!!.exceptionOrNull() is UnsupportedOperationException)
        // After the refused cancel, the stored package code read from premiumWideFlow is still 1.
        assertEquals(1, runBlocking { fx.preferences.premiumWideFlow.first() })
    }
}
