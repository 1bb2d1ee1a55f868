/*
 * Works out an ISP grace-period alert from a subscription's end date and exposes it through
 * read-only state flows, alongside the cached subscription. loadActiveSubscription fetches
 * subscriptions, caches the first one and then calls refreshGracePeriodAlert. That method sorts
 * the current time into a before-expiration, active-grace or expired window and publishes the
 * result only when the stored flag for that status allows it. checkExpiredSubscription reads a
 * separate source and always overwrites the status, possibly with null. setGracePeriodStatus
 * clears the status and turns off the stored flag for a non-null one.
 */
package app.isp.activation

import app.content.pipeline.AppContext
import app.content.pipeline.GracePeriodChecker as GracePeriodRepository
import app.content.pipeline.SubscriptionActionRouter
import app1001.common.domain.model.isp.GracePeriodStatus
import app1001.common.domain.model.subscription.ActiveSubscriptionResponse
import app1001.common.domain.model.subscription.Subscription
import datetime.DateTimeUtils
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import prefetch.AuthRepositoryImpl
import prefetch.PackageCodeSource
import timber.log.Timber
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Checks and manages grace period status for ISP subscriptions.
 */
class GracePeriodChecker(
    private val activeSubscriptionSource: SubscriptionActionRouter,
    private val latestSubscriptionSource: SubscriptionActionRouter,
    private val gracePeriodAlertController: GracePeriodRepository,
    contentRepositoryFactory: PackageCodeSource,
    private val alertSettings: AppContext,
) {
    /**
     * Starts as a default Subscription; refreshGracePeriodAlert reads only this cached value, so
     * it acts on whatever loadActiveSubscription last stored.
     */
    private val subscriptionState = MutableStateFlow(Subscription())
    val subscriptionStateFlow = subscriptionState.asStateFlow()
    private val gracePeriodStatusState = MutableStateFlow<GracePeriodStatus?>(null)
    val gracePeriodStatusFlow = gracePeriodStatusState.asStateFlow()
    private val showDialog = MutableStateFlow(false)

    suspend fun refreshGracePeriodAlert() {
        // All window comparisons below use local wall-clock time in the device's default zone.
        val now = LocalDateTime.now(ZoneId.systemDefault())
        val sub = subscriptionState.value
        val provider = sub.paymentMethod?.ispName.orEmpty()
        // With no ISP provider name, the method returns and the current status stays untouched.
        if (provider.isEmpty()) return

        val endDateStr = sub.endDate.orEmpty()
        // An unparseable or empty end date also returns without changing the status.
        val endDate =
            DateTimeUtils.parseDateTime(endDateStr)
                ?: return

        // Windows relative to end date D: before-expiration runs from D-3 up to D, active grace
        // from D to D+14, and expired from D+14 on.
        val ispEligibilityCutoffDate = endDate.minusDays(3)
        val ispGracePeriodExpirationDate = endDate.plusDays(14)

        // The first matching branch wins. Example: now = D-1 gives BeforeExpiration with the days
        // to D, now = D+5 gives ActiveGracePeriod with the days to D+14, and now = D+20 gives
        // ExpiredGracePeriod.
        val newStatus: GracePeriodStatus? = when {
            now.isEqual(ispEligibilityCutoffDate) ||
                (now.isAfter(ispEligibilityCutoffDate) && now.isBefore(endDate)) -> {
                val daysRemaining = DateTimeUtils.daysBetween(now, endDate)
                GracePeriodStatus.BeforeExpiration(daysRemaining, provider)
            }
            // The explicit isEqual check places the exact end instant in the active-grace branch,
            // whatever isBetween does at its bounds.
            now.isEqual(endDate) || DateTimeUtils.isBetween(
                now,
                endDate,
                ispGracePeriodExpirationDate,
            ) -> {
                val daysRemaining = DateTimeUtils.daysBetween(now, ispGracePeriodExpirationDate)
                GracePeriodStatus.ActiveGracePeriod(daysRemaining, provider)
            }
            now.isEqual(ispGracePeriodExpirationDate) || now.isAfter(ispGracePeriodExpirationDate) -> {
                GracePeriodStatus.ExpiredGracePeriod(provider)
            }
            // An end date more than 14 days away delegates to checkAllGracePeriods and publishes
            // nothing; 3 to 14 days away falls to else.
            DateTimeUtils.daysBetween(now, endDate) > 14 -> {
                gracePeriodAlertController.checkAllGracePeriods()
                null
            }
            else -> null
        }

        // Null leaves the previously published status in place rather than clearing it.
        if (newStatus == null) return

        // Check if we should show the status (based on preferences)
        val prefs = (gracePeriodAlertController.accountRepository as AuthRepositoryImpl)
            .localUserAuthDataSource
        // Each status type has its own flagKey, so dismissing one kind does not hide the others.
        val isVisible = prefs.shouldShowGracePeriodAlert(newStatus.flagKey)

        if (isVisible) {
            gracePeriodStatusState.update { newStatus }
        }
    }

    /**
     * The status is cleared even when null is passed; only a non-null status also switches its
     * flag off.
     */
    suspend fun setGracePeriodStatus(status: GracePeriodStatus?) {
        if (status != null) {
            // Turn the alert off for this status
            (gracePeriodAlertController.accountRepository as AuthRepositoryImpl)
                .setGracePeriodAlert(status.flagKey, false)
        }
        gracePeriodStatusState.update { null }
    }

    suspend fun checkExpiredSubscription() {
        val now = LocalDateTime.now(ZoneId.systemDefault())
        // On a fetch failure the error is logged and the current status is kept.
        val subscriptionResponse = latestSubscriptionSource.fetchSubscriptionStatus().getOrElse { error ->
            Timber.d(error)
            return
        }

        // Only the first subscription whose paymentMethod is "isp" is considered; with none, the
        // status is left unchanged.
        val sub = subscriptionResponse.subscriptions
            ?.filterNotNull()
            ?.firstOrNull { it.paymentMethod == "isp" } ?: return
        val endDate = sub.expiryDate?.let {
            DateTimeUtils.parseDateTime(it)
        }

        // Create expired grace period status
        val status = if (endDate != null && now.isAfter(endDate)) {
            val expiredStatus = GracePeriodStatus.ExpiredGracePeriod(sub.ispName.orEmpty())

            // Check if we should show in preferences
            val prefs = (gracePeriodAlertController.accountRepository as AuthRepositoryImpl)
                .localUserAuthDataSource
            if (prefs.shouldShowGracePeriodAlert(expiredStatus.flagKey)) {
                expiredStatus
            } else {
                null
            }
        } else {
            null
        }

        // Unlike refreshGracePeriodAlert, this always overwrites, so a null result clears any
        // visible alert.
        gracePeriodStatusState.update { status }
    }

    suspend fun loadActiveSubscription(): Result<ActiveSubscriptionResponse> {
        // The result is returned to the caller unchanged; refreshing happens only on success.
        val result = activeSubscriptionSource.activateVoucher()
        result.onSuccess { response ->
            val info = response.subscriptions.firstOrNull() ?: Subscription()
            subscriptionState.update { info }

            refreshGracePeriodAlert()
        }
        return result
    }
}
