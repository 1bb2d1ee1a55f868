/*
 * Fetches the subscription status, picks the first item paid by "isp" and keeps it only if its
 * expiry date has passed; otherwise the subscription is cleared. Failures are only logged, and
 * state is left as it was.
 */
package app.subscription.plan

import datetime.DateTimeUtils
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.update
import timber.log.Timber

class LatestSubscriptionLoader(private val vm: SubscriptionPlanViewModel) {

    suspend fun load() {
        vm.statusRouter.fetchSubscriptionStatus()
            .onSuccess { response ->
                val now = LocalDateTime.now(ZoneId.systemDefault())

                val subscription = response.subscriptions
                    ?.firstOrNull { it?.paymentMethod == "isp" }

                val expiryDate = subscription?.expiryDate
                    ?.let { DateTimeUtils.parseDateTime(it) }

                vm._state.update {
                    if (subscription != null && now.isAfter(expiryDate)) {
                        // A missing packageCode becomes 0. The latest response carries the package on
                        // its item (packageId), not on the response.
                        it.copy(subscription = subscription.toSubscription(subscription.packageId ?: 0))
                    } else {
                        // This covers no isp item, or an isp item whose expiry is not yet past.
                        it.copy(subscription = null)
                    }
                }
            }
            .onFailure { e ->
                Timber.d(e)
            }
    }
}
