/*
 * Drives BillingClientManager through its billing-library callbacks and checks what it publishes:
 * payment events on purchaseEventFlow and owned purchases in purchasesState. A coroutine started
 * at construction copies every event into a synchronized list. The helpers poll that list or the
 * state until a deadline, idling the main looper where delivery needs it. Purchases and results
 * are built directly from the library's JSON and builder forms.
 */
package app.billing

import android.app.Application
import analytics.AnalyticsSetup
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.subscription.NetworkPaymentError
import app.subscription.PaymentSuccessStatus
import app.subscription.UnknownPaymentError
import app.subscription.UserCanceled
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingClientManagerTest {
    /** The Application starts analytics before anything reaches the dispatcher. */
    private val analyticsStarted = AnalyticsSetup.start(ApplicationProvider.getApplicationContext())
    private val manager = BillingClientManager(ApplicationProvider.getApplicationContext())
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Synchronized because the collector appends from a Default-dispatcher thread while the test
     * thread reads its size and copies it.
     */
    private val events = Collections.synchronizedList(mutableListOf<Any>())

    init {
        // Launched when the test instance is built and kept until close cancels scope; each event
        // it sees is appended in order of arrival.
        scope.launch { manager.purchaseEventFlow.collect { events += it } }
    }

    @After
    fun close() {
        scope.cancel()
        manager.close()
    }

    /** Runs the main looper (where the billing library answers) until [count] events arrived. */
    private fun awaitEvents(count: Int): List<Any> {
        val end = System.currentTimeMillis() + 10_000
        // Gives up after 10 seconds and returns whatever arrived, so a missing event shows up as a
        // failed assertion or index error instead of a hung test.
        while (events.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A copy, so later appends from the collector cannot change the list the caller asserts
        // on.
        return events.toList()
    }

    /** Waits for the manager's own coroutine to publish the owned purchases. */
    private fun awaitOwned(): List<Purchase> {
        val end = System.currentTimeMillis() + 5_000
        // No looper idling here, because the state is set by the manager's coroutine; an empty
        // list after 5 seconds is returned as is.
        while (manager.purchasesState.value.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        return manager.purchasesState.value
    }

    /**
     * Builds a Purchase from the JSON the billing library parses, with the given purchaseState and
     * token and a fixed signature; the token also forms the order id, so token t1 gives GPA.t1.
     */
    private fun purchase(state: Int, token: String) = Purchase(
        """{"orderId":"GPA.$token","packageName":"tv.app1001.android","productId":"1001.premium.monthly",""" +
            """"purchaseTime":1,"purchaseState":$state,"purchaseToken":"$token","acknowledged":false}""",
        "sig"
    )

    private fun result(code: Int, sub: Int = 0) =
        BillingResult.newBuilder().setResponseCode(code).setOnPurchasesUpdatedSubResponseCode(sub).build()

    @Test
    fun purchaseResultsBecomePaymentEvents() {
        val bought = purchase(0, "t1")
        manager.onPurchasesUpdated(result(BillingResponseCode.OK), mutableListOf(bought, purchase(4, "t2")))
        // Only the PURCHASED entry is owned and announced; the pending one is not.
        assertEquals(listOf(PaymentSuccessStatus(listOf(bought))), awaitEvents(1))
        assertEquals(listOf(bought), awaitOwned())

        manager.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null)
        assertEquals(UserCanceled.instance, awaitEvents(2)[1])
        manager.onPurchasesUpdated(result(BillingResponseCode.NETWORK_ERROR), null)
        assertEquals(NetworkPaymentError(BillingResponseCode.NETWORK_ERROR), awaitEvents(3)[2])
        // A declined payment (sub-response 1, insufficient funds) is reported as -6.
        manager.onPurchasesUpdated(result(BillingResponseCode.ERROR, 1), null)
        assertEquals(UnknownPaymentError(-6), awaitEvents(4)[3])
    }

    @Test
    fun restoredPurchasesAreOwnedWithoutSuccessEvent() {
        val owned = purchase(0, "t3")
        // Feeds an OK query response holding one purchase through a SubscriptionQueryListener
        // bound to the manager.
        SubscriptionQueryListener(manager).onQueryPurchasesResponse(result(BillingResponseCode.OK), listOf(owned))
        assertEquals(listOf(owned), awaitOwned())
        // Events go out on their own coroutines: give a wrongly sent success event time to arrive.
        Thread.sleep(500)
        // Idling also delivers anything posted to the main looper before the emptiness check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(events.isEmpty())
    }
}
