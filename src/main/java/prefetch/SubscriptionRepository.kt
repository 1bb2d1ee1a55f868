/*
 * Wraps the middleware data source for subscription, voucher, OTP, account and ISP operations, and
 * mostly returns its results unchanged. When a voucher activation, subscription activation or OTP
 * verification succeeds, a Unit is pushed into a shared flow that observers collect through
 * activationFlow. Fetching the active subscription also stores its package code and ISP flag in
 * preferences before the response is returned.
 */
package prefetch

import app1001.common.domain.model.isp.ContentProviderType
import app1001.common.domain.model.subscription.ActivateSubscriptionRequest
import app1001.common.domain.model.subscription.ActivateVoucherResponse
import app1001.common.domain.model.subscription.ActiveSubscriptionResponse
import app1001.common.domain.model.subscription.SubscriptionPaymentMethod
import app1001.common.domain.model.subscription.IspSubscriptionState
import app1001.common.domain.model.telecoms.TelecomVerifyOtpResponse
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.local.MiddlewareDataSource
import app.coroutines.flow.AppPreferences
import app.auth.runCatchingWithLog

class SubscriptionRepository(
    private val middlewareDataSource: MiddlewareDataSource,
    private val dispatchers: AppPreferences
) {
    /**
     * With a replay of one, a collector that subscribes after an activation still gets the latest
     * event. The five extra buffer slots absorb bursts. tryEmit never suspends, so an event is
     * dropped when slow collectors leave no room.
     */
    private val _activationEvents = MutableSharedFlow<Unit>(1, 5)
    val activationFlow = _activationEvents.asSharedFlow()

    suspend fun fetchContentProvider(contentProviderType: ContentProviderType) =
        middlewareDataSource.fetchByProviderType(contentProviderType)

    /**
     * Only success == true emits. False or null keeps the flow quiet, and a failed Result passes
     * through with no event.
     */
    suspend fun activateVoucher(voucher: String): Result<ActivateVoucherResponse> =
        middlewareDataSource.activateVoucher(voucher).onSuccess { response ->
            // Notify observers that a subscription was activated.
            if (response.success == true) _activationEvents.tryEmit(Unit)
        }

    suspend fun changeSubscription(msisdn: String, code: String) =
        middlewareDataSource.changeSubscription(msisdn, code)

    suspend fun requestOtp(
        msisdn: String,
        channelType: String?
    ) =
        middlewareDataSource.requestOtp(msisdn, channelType)

    suspend fun fetchActiveSubscription(): Result<ActiveSubscriptionResponse> = runCatchingWithLog {
        // getOrThrow rethrows a data-source failure inside the block, so neither preference is
        // written in that case.
        val response = middlewareDataSource.fetchActiveSubscription().getOrThrow()
        // Only the first subscription's code is kept. For example, an empty list saves 0 here and
        // an ISP flag of false below.
        val packageCode = response.subscriptions.firstOrNull()?.packageCode ?: 0
        dispatchers.savePackageCode(packageCode)

        // True if any subscription is paid through the ISP, not just the first.
        val hasIspSubscription = response.subscriptions.any {
            it.paymentMethod == SubscriptionPaymentMethod.ISP
        }

        dispatchers.saveIspFlag(hasIspSubscription)

        response
    }

    suspend fun lookupAccount(mobileNumber: String) =
        middlewareDataSource.lookupAccount(mobileNumber)

    suspend fun loadProfile() =
        middlewareDataSource.loadProfile()

    suspend fun removeSubscription(packageCode: String) =
        middlewareDataSource.removeSubscription(packageCode)

    suspend fun cancelSubscription(packageCode: String) =
        middlewareDataSource.cancelSubscription(packageCode)

    suspend fun updateAddress(accountId: String, address: String) =
        middlewareDataSource.updateAddress(accountId, address)

    suspend fun changeNumber(oldMsisdn: String, newMsisdn: String) =
        middlewareDataSource.changeNumber(oldMsisdn, newMsisdn)

    suspend fun fetchSubscriptionStatus() = middlewareDataSource.fetchSubscriptionStatus()
    /**
     * A null redirection body maps to an empty string, so a success never carries null.
     */
    suspend fun fetchActivationPack(isp: String) = middlewareDataSource.getIspRedirection(isp).map { it?.redirectionUrl.orEmpty() }

    /** Subscribes through the user's ISP: links the ISP account named in the state. */
    suspend fun subscribeWithIsp(state: IspSubscriptionState) =
        middlewareDataSource.linkIspAccount(state.ispName, state.ispUserName)

    suspend fun fetchVouchers() =
        middlewareDataSource.fetchVouchers()

    suspend fun fetchPackages(mobileNumber: String) =
        middlewareDataSource.fetchPackages(mobileNumber)

    /**
     * Arguments are passed to ActivateSubscriptionRequest by position, so their order must match
     * its constructor. As activateVoucher, an explicit true success notifies collectors of activationFlow.
     */
    suspend fun activateSubscription(
        packageCode: String,
        subscriptionCode: String,
        channelType: String,
        mobileNumber: String,
        gatewayUrl: String
    ) = middlewareDataSource.activateSubscription(
        ActivateSubscriptionRequest(
            packageCode,
            subscriptionCode,
            channelType,
            mobileNumber,
            gatewayUrl
        )
    ).onSuccess { response ->
        if (response.success == true) _activationEvents.tryEmit(Unit)
    }

    /**
     * Uses the same notification rule as activateVoucher: a verified OTP with success true counts
     * as an activation.
     */
    suspend fun verifyOtp(mobileNumber: String, otp: String): Result<TelecomVerifyOtpResponse> =
        middlewareDataSource.verifyOtp(mobileNumber, otp).onSuccess { response ->
            // Notify observers that a subscription was activated.
            if (response.success == true) _activationEvents.tryEmit(Unit)
        }
}
