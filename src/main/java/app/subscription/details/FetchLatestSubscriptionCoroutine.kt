/*
 * Fetches the subscription status and, for a subscription paid via isp whose expiry has passed,
 * stores an expired grace-period state with the ISP name and a formatted expiry date. Failures are
 * only logged.
 */
package app.subscription.details

import app1001.common.domain.model.isp.GracePeriodStatus
import app.cachedata.DateFormats
import datetime.DateTimeUtils
import timber.log.Timber
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZonedDateTime

internal suspend fun ManageSubscriptionViewModel.fetchLatestSubscription() {
    productRepository.fetchSubscriptionStatus().onSuccess { isps ->
        val cal = DateTimeUtils.now()
        // find stops at the first match, so any later isp entries are ignored.
        isps.subscriptions?.find {
                it?.paymentMethod == "isp"
            }?.let {
                val isSubscriptionExpired = it.expiryDate?.let(DateTimeUtils::parseDateTime)
                if (cal.isAfter(isSubscriptionExpired)) {
                    val key = GracePeriodStatus.ExpiredGracePeriod(it.ispName.orEmpty())
                    val formatedDate =
                        ZonedDateTime.parse(it.expiryDate.toString()).format(DateFormats.formatter)
                    updateState {
                        copy(
                            gracePeriodStatus = key,
                            subscriptionExpiredDate = formatedDate,
                            ispName = it.ispName.orEmpty()
                        )
                    }
                }
            }

    }.onFailure {
        // Nothing in the state changes on failure.
        Timber.d(it)
    }
}
