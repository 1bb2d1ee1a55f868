/*
 * Loads the active subscription through the voucher activation call and stores the first returned
 * subscription and its package code in the view model's shared `_state`. It then derives a
 * grace-period status from that subscription's end date and ISP name and writes it into the same
 * state. If activation fails, it logs the error and starts `LatestSubscriptionLoader` through
 * `vm.launchBlock` as the fallback source.
 */
package app.subscription.plan

import androidx.lifecycle.viewModelScope
import app1001.common.domain.model.isp.GracePeriodStatus
import datetime.DateTimeUtils
import java.time.LocalDateTime
import java.time.ZoneId
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

class ActiveSubscriptionLoader(private val vm: SubscriptionPlanViewModel) {

    suspend fun load() {
        vm.subscriptionActionRouter.activateVoucher()
            .onSuccess { response ->
                val subscription = response.subscriptions.firstOrNull()
                // An empty subscriptions list stores a null subscription with packageCode 0.
                vm._state.update {
                    it.copy(
                        subscription = subscription,
                        packageCode = subscription?.packageCode ?: 0
                    )
                }
                // This runs in its own coroutine, after the subscription is already in state.
                vm.viewModelScope.launch {
                    val ispName = subscription?.paymentMethod?.ispName ?: ""
                    val endDate = subscription?.endDate ?: ""
                    val parsedDate = DateTimeUtils.parseDateTime(endDate)
                    // If the end date does not parse or the ISP name is empty, no update happens,
                    // so any earlier gracePeriodStatus stays in state.
                    if (parsedDate != null && ispName.length > 0) {
                        val gracePeriodResult = gracePeriodStatus(
                            currentDate = LocalDateTime.now(ZoneId.systemDefault()),
                            expiryDate = parsedDate,
                            paymentMethod = ispName
                        )
                        vm._state.update {
                            it.copy(gracePeriodStatus = gracePeriodResult)
                        }
                    }
                }
            }
            .onFailure { e ->
                vm.launchBlock {
                    LatestSubscriptionLoader(vm).load()
                }
                Timber.d(e)
            }
    }

    // Warns from 3 days before expiry; the grace period lasts 14 days after expiry.
    private fun gracePeriodStatus(
        currentDate: LocalDateTime,
        expiryDate: LocalDateTime,
        paymentMethod: String
    ): GracePeriodStatus? {
        // Example: expiry on the 10th at 12:00 gives a warning start of the 7th at 12:00 and a
        // grace end of the 24th at 12:00.
        val threeDaysBefore = expiryDate.minusDays(3L)
        val twoWeeksAfter = expiryDate.plusDays(14L)

        return when {
            currentDate.isEqual(threeDaysBefore) ||
            (currentDate.isAfter(threeDaysBefore) && currentDate.isBefore(expiryDate)) -> {
                // On the 8th at 12:00 this is the day count from then to the 10th at 12:00.
                val days = DateTimeUtils.daysBetween(currentDate, expiryDate)
                GracePeriodStatus.BeforeExpiration(days, paymentMethod)
            }

            // The exact expiry instant is checked on its own, so it falls in the grace period
            // whatever bounds isBetween uses.
            currentDate.isEqual(expiryDate) ||
            DateTimeUtils.isBetween(currentDate, expiryDate, twoWeeksAfter) -> {
                val days = DateTimeUtils.daysBetween(currentDate, twoWeeksAfter)
                GracePeriodStatus.ActiveGracePeriod(days, paymentMethod)
            }

            currentDate.isEqual(twoWeeksAfter) || currentDate.isAfter(twoWeeksAfter) -> {
                GracePeriodStatus.ExpiredGracePeriod(paymentMethod)
            }

            else -> null
        }
    }
}
