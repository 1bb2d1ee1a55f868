/*
 * Holds the latest subscription record as nullable serialized fields, converts it into a
 * Subscription, and classifies its expiry. isExpired and getSubscriptionValidityState both parse
 * expiryDate with DateTimeUtils and compare it against DateTimeUtils.now(). When the date is
 * missing or cannot be parsed, they report not expired or Hidden. The companion object builds
 * randomized preview instances.
 */
package app1001.common.domain.model.subscription

import app1001.common.domain.model.isp.SubscriptionValidityState
import datetime.DateTimeUtils
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeParseException
import kotlin.random.Random
import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionLatestItem(
    val autoRenew: Boolean?,
    val billingCycle: String?,
    val eligibilityCode: Int?,
    val expiryDate: String?,
    val id: Int?,
    val isRenewable: Boolean?,
    val ispName: String?,
    val orderId: Int?,
    val packageId: Int?,
    val paymentMethod: String?,
    val startDate: String?,
    val status: String?
) {
    companion object {
        fun previewSubscriptionLatestItem(): SubscriptionLatestItem {
            // Seeding with nanoTime makes repeated calls yield different previews.
            val random = Random(System.nanoTime())
            val expiryDate = generateRandomExpiryDate()
            // The expiry is read as UTC and stored as an ISO-8601 instant string, the same format
            // used for startDate.
            val expiryDateStr = expiryDate.atZone(ZoneOffset.UTC).toInstant().toString()

            // Arguments are listed in the order the random values are drawn
            return SubscriptionLatestItem(
                autoRenew = random.nextBoolean(),
                billingCycle = listOf("monthly", "yearly").random(random),
                eligibilityCode = listOf(1, 2, 3).random(random),
                expiryDate = expiryDateStr,
                id = random.nextInt(1000, 9999),
                isRenewable = random.nextBoolean(),
                ispName = listOf("zain", "fiberx", "asiacell", "supercell", "nooralbidaya").random(random),
                orderId = random.nextInt(1000, 9999),
                packageId = random.nextInt(1, 10),
                paymentMethod = "isp",
                startDate = LocalDateTime.now().minusDays(5).atZone(ZoneOffset.UTC).toInstant().toString(),
                status = listOf("active", "expired", "pending").random(random)
            )
        }

        private fun generateRandomExpiryDate(): LocalDateTime {
            val randomGen = Random
            
            // nextInt(3) picks one of three equally likely cases: future, within three days, or
            // already past.
            return when (randomGen.nextInt(3)) {
                0 -> LocalDateTime.now().plusDays(randomGen.nextLong(4, 30))       // Future date
                1 -> LocalDateTime.now().plusHours(randomGen.nextLong(1, 72))      // Expiring soon
                else -> LocalDateTime.now().minusDays(randomGen.nextLong(1, 10))   // Expired
            }
        }
    }

    fun toSubscription(packageCode: Int): Subscription {
        return Subscription(
            startDate = startDate,
            endDate = expiryDate,

            paymentMethod = if (ispName.isNullOrEmpty()) {
                // Without an ISP name, only the raw payment method is passed on, or an empty
                // string when it is null.
                SubscriptionPaymentMethod.fromString(paymentMethod ?: "")
            } else {
                // With an ISP name, the two values are joined with "::". For example, "isp" and
                // "zain" give "isp::zain".
                SubscriptionPaymentMethod.fromString("$paymentMethod::$ispName")
            },

            packageCode = packageCode
        )
    }


    fun isExpired(): Boolean {
        return try {
            // A null expiryDate returns false from the whole function, so the subscription counts
            // as not expired.
            val endDate = expiryDate?.let { DateTimeUtils.parseDateTime(it) } ?: return false
            DateTimeUtils.now() > endDate
        } catch (e: DateTimeParseException) {
            false // Can't parse date = consider as valid
        }
    }


    fun getSubscriptionValidityState(item: SubscriptionLatestItem): SubscriptionValidityState {
        // Auto-renewing subscriptions are hidden whatever their expiry date.
        if (item.autoRenew == true) return SubscriptionValidityState.Hidden

        return try {
            val expirationDate = item.expiryDate?.let { DateTimeUtils.parseDateTime(it) }

            if (expirationDate == null) {
                SubscriptionValidityState.Hidden
            } else {
                val now = DateTimeUtils.now()
                // toHours truncates toward zero. So 72h59m left gives 72 (ExpiringSoon), and 30
                // minutes past expiry gives 0, also ExpiringSoon.
                val hoursUntilExpiry = java.time.Duration.between(now, expirationDate).toHours()

                when {
                    hoursUntilExpiry > 72 -> SubscriptionValidityState.ValidUntil
                    hoursUntilExpiry >= 0 -> SubscriptionValidityState.ExpiringSoon
                    else -> SubscriptionValidityState.Hidden
                }
            }
        } catch (e: DateTimeParseException) {
            // An unparsable expiry date is hidden rather than shown as expiring.
            SubscriptionValidityState.Hidden
        }
    }

}
