package app.local

import app.auth.IspRedirectResponse
import app.auth.TelecomOtpResponse
import app1001.common.domain.model.device.DeviceRegistrationResponse
import app1001.common.domain.model.isp.ContentProviderType
import app1001.common.domain.model.mika.assets.MatchItem
import app1001.common.domain.model.subscription.ActivateSubscriptionRequest
import app1001.common.domain.model.subscription.ActivateVoucherResponse
import app1001.common.domain.model.subscription.ActiveSubscriptionResponse
import app1001.common.domain.model.subscription.SubscriptionResponse
import app1001.common.domain.model.subscription.ISPActivationResponse
import app1001.common.domain.model.subscription.SubscriptionLatestResponse
import app1001.common.domain.model.telecoms.TelecomVerifyOtpResponse
import app1001.common.domain.model.login.PasswordRegexResponse
import app1001.common.domain.model.login.SendSMSResponse
import app1001.common.service.login.model.FavoriteItem

/** The user-data side of the middleware: session, login codes, device, safe mode, favourites, subscriptions. */
interface MiddlewareDataSource {
    /** Ends the session on the server. */
    suspend fun clearSession(): Result<Unit>

    suspend fun requestLoginCode(email: String): Result<SendSMSResponse>

    /** Checks the code sent to the identifier; true once the account may set its password. */
    suspend fun verifyLoginCode(email: String, code: String): Result<Boolean>

    suspend fun fetchDeviceInfo(): Result<DeviceRegistrationResponse>

    suspend fun fetchPasswordRules(): Result<PasswordRegexResponse>

    /** Loads the signed-in user's credentials; false when they could not be loaded. */
    suspend fun syncSession(): Boolean

    suspend fun setSafeModeValue(value: String): Result<Unit>

    suspend fun fetchFavorites(): Result<List<FavoriteItem>>

    suspend fun fetchByProviderType(providerType: ContentProviderType): Result<IspRedirectResponse>

    suspend fun activateVoucher(code: String): Result<ActivateVoucherResponse>

    suspend fun fetchActiveSubscription(): Result<ActiveSubscriptionResponse>

    suspend fun activateSubscription(request: ActivateSubscriptionRequest): Result<SubscriptionResponse>

    /** Asks the telecom operator to send an OTP to the number. */
    suspend fun requestOtp(msisdn: String, channelType: String?): Result<TelecomOtpResponse>

    suspend fun verifyOtp(mobileNumber: String, otp: String): Result<TelecomVerifyOtpResponse>

    /** Today's matches (the first page of the schedule). */
    suspend fun fetchMatches(): Result<List<MatchItem>>

    /** The user's subscriptions with their latest state. */
    suspend fun fetchSubscriptionStatus(): Result<SubscriptionLatestResponse>

    /** Links the user's account at an ISP (customerId) to the app account. */
    suspend fun linkIspAccount(token: String, customerId: String?): Result<ISPActivationResponse>
    suspend fun getIspRedirection(token: String?): Result<IspRedirectResponse?>

    // Telecom-operator subscription calls the backend API has no endpoint for: like the ISP
    // activation of the backend replacement, they never succeed.
    suspend fun changeSubscription(msisdn: String, code: String) = noEndpoint("changeSubscription")
    suspend fun lookupAccount(mobileNumber: String) = noEndpoint("lookupAccount")
    suspend fun loadProfile() = noEndpoint("loadProfile")
    suspend fun removeSubscription(packageCode: String) = noEndpoint("removeSubscription")
    suspend fun cancelSubscription(packageCode: String) = noEndpoint("cancelSubscription")
    suspend fun updateAddress(accountId: String, address: String) = noEndpoint("updateAddress")
    suspend fun changeNumber(oldMsisdn: String, newMsisdn: String) = noEndpoint("changeNumber")
    suspend fun fetchVouchers() = noEndpoint("fetchVouchers")
    suspend fun fetchPackages(mobileNumber: String) = noEndpoint("fetchPackages")
}

private fun noEndpoint(call: String): Result<Nothing> =
    Result.failure(UnsupportedOperationException("the backend API has no $call endpoint"))
