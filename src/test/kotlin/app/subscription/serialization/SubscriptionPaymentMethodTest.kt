package app.subscription.serialization

import app1001.common.domain.model.subscription.SubscriptionPaymentMethod
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class SubscriptionPaymentMethodTest {
    @Test
    fun ispSubscriptionFromJsonKeepsItsIspName() {
        val json = """{"subscriptions":[{"paymentMethod":"GOOGLE_PLAY"},{"paymentMethod":"isp::zain","package_code":3}]}"""
        val subs = Json.decodeFromString(SubscriptionListSerializer(SubscriptionSerializer()), json).subscriptions
        assertEquals(SubscriptionPaymentMethod.GOOGLE_PLAY, subs[0].paymentMethod)
        assertEquals(null, subs[0].paymentMethod?.ispName)
        assertEquals(SubscriptionPaymentMethod.ISP, subs[1].paymentMethod)
        assertEquals("zain", subs[1].paymentMethod?.ispName)
        assertEquals("isp", subs[1].paymentMethod?.value)
        assertTrue(SubscriptionPaymentMethod.isStoreBilling("GOOGLE_PLAY"))
        assertFalse(SubscriptionPaymentMethod.isStoreBilling("isp::zain"))
    }
}
