/*
 * Wraps a SubscriptionRepository so that two methods choose their repository call by the kind
 * fixed at construction, while the rest delegate directly with their arguments unchanged.
 */
package app.content.pipeline

import prefetch.SubscriptionRepository

class SubscriptionQueryRouter(
    private val subscriptionRepository: SubscriptionRepository,
    private val kind: Int
) {

    /**
     * Only kind 1 requests an OTP here, and any other value changes the number.
     */
    suspend fun queryIdByType(userid: String, contactid: String) =
        when (kind) {
            1 -> subscriptionRepository.requestOtp(userid, contactid)
            else -> subscriptionRepository.changeNumber(userid, contactid)
        }

    /** Sends the telecom OTP to the mobile number. */
    suspend fun queryByKind(mobileNumber: String) = subscriptionRepository.requestOtp(mobileNumber, null)

    suspend fun queryVoucherForOtp(userid: String, contactid: String) =
        subscriptionRepository.verifyOtp(userid, contactid)

    suspend fun querySubscriptionByIdForInitiate() =
        subscriptionRepository.loadProfile()

    /**
     * Kinds 0, 2 and 5 each map to their own call, and every other value, including 1, falls
     * through to fetchPackages.
     */
    suspend fun querySubscriptionTeachingRequest(userid: String) =
        when (kind) {
            0 -> subscriptionRepository.activateVoucher(userid)
            2 -> subscriptionRepository.lookupAccount(userid)
            5 -> subscriptionRepository.removeSubscription(userid)
            else -> subscriptionRepository.fetchPackages(userid)
        }
}
