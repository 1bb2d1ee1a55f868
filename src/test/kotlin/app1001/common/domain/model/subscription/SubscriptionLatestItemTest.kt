/*
 * Checks SubscriptionLatestItem's validity bands, its expiry check and its mapping to a
 * Subscription. The item helper varies only expiry, renewal, payment method and ISP name.
 */
package app1001.common.domain.model.subscription

import app1001.common.domain.model.isp.SubscriptionValidityState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDateTime
import java.time.ZoneOffset

class SubscriptionLatestItemTest {
    private fun item(expiry: String?, autoRenew: Boolean = false, paymentMethod: String? = "google_play", ispName: String? = null) =
        SubscriptionLatestItem(autoRenew, "monthly", 0, expiry, 1, true, ispName, 7, 3, paymentMethod, "2026-01-01T00:00:00Z", "active")

    /**
     * The extra 30 minutes keep each expiry mid-hour, so inHours(10) is 10.5 hours ahead and
     * cannot slip across an hour boundary while the test runs. LocalDateTime's text carries no
     * zone, so the expiry is read as UTC.
     */
    private fun inHours(hours: Long) = LocalDateTime.now(ZoneOffset.UTC).plusHours(hours).plusMinutes(30).toString()

    private fun validity(expiry: String?, autoRenew: Boolean = false) = item(expiry, autoRenew).let { it.getSubscriptionValidityState(it) }

    @Test
    fun validityBandsFollowTheHoursLeft() {
        assertEquals(SubscriptionValidityState.ValidUntil, validity(inHours(80)))
        assertEquals(SubscriptionValidityState.ExpiringSoon, validity(inHours(10)))
        assertEquals(SubscriptionValidityState.Hidden, validity(inHours(-5)))
    }

    @Test
    fun autoRenewingMissingOrUnreadableExpiryIsHidden() {
        // An auto-renewing subscription is hidden even when it expires within hours.
        assertEquals(SubscriptionValidityState.Hidden, validity(inHours(10), autoRenew = true))
        assertEquals(SubscriptionValidityState.Hidden, validity(null))
        assertEquals(SubscriptionValidityState.Hidden, validity("soon"))
    }

    @Test
    fun expiryIsReadInUtcAndUnreadableDatesCountAsValid() {
        assertTrue(item("2020-01-01T00:00:00+03:00").isExpired())
        assertFalse(item(inHours(1)).isExpired())
        // A date that cannot be parsed, or no date, counts as not expired.
        assertFalse(item("not a date").isExpired())
        assertFalse(item(null).isExpired())
    }

    @Test
    fun subscriptionPaidThroughAnIspHasTheIspMethod() {
        assertEquals(SubscriptionPaymentMethod.GOOGLE_PLAY, item(null).toSubscription(3).paymentMethod)
        // With no payment method but an ISP name, the method becomes ISP, and the package code is
        // the one passed to toSubscription.
        val viaIsp = item(null, paymentMethod = null, ispName = "zain").toSubscription(3)
        assertEquals(SubscriptionPaymentMethod.ISP, viaIsp.paymentMethod)
        assertEquals(3, viaIsp.packageCode)
    }
}
