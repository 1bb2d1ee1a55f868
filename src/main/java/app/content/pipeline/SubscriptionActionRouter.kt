/*
 * Forwards every call to the injected SubscriptionRepository and returns whatever that repository
 * call returns, keeping no state beyond the repository and the kind fixed at construction. Only
 * queryVoucherByType reads kind, so its branch is the same for every call on one instance. Every
 * other method makes a single repository call and passes its arguments through unchanged.
 */
package app.content.pipeline

import app1001.common.domain.model.isp.ContentProviderType
import app1001.common.domain.model.subscription.IspSubscriptionState
import prefetch.SubscriptionRepository

class SubscriptionActionRouter(
    private val subscriptionRepository: SubscriptionRepository,
    private val kind: Int
) {

    /**
     * With kind 4 the two ids go to changeSubscription, and any other value, such as 0 or 5, sends
     * them to updateAddress instead.
     */
    suspend fun queryVoucherByType(userid: String, contactid: String) =
        when (kind) {
            4 -> subscriptionRepository.changeSubscription(userid, contactid)
            else -> subscriptionRepository.updateAddress(userid, contactid)
        }

    suspend fun activateVoucher() =
        subscriptionRepository.fetchActiveSubscription()

    suspend fun fetchSubscriptionStatus() = subscriptionRepository.fetchSubscriptionStatus()
    suspend fun fetchActivationPack(isp: String) = subscriptionRepository.fetchActivationPack(isp)

    suspend fun subscribeWithIsp(state: IspSubscriptionState) = subscriptionRepository.subscribeWithIsp(state)

    suspend fun querySubscriptionByType() =
        subscriptionRepository.fetchVouchers()

    suspend fun querySubscriptionListByType(
        contentProvider: ContentProviderType
    ) =
        subscriptionRepository.fetchContentProvider(contentProvider)

    suspend fun querySubscriptionDetailByType(userid: String) =
        subscriptionRepository.cancelSubscription(userid)

    suspend fun queryactivateSubscriptionByType(
        caid: String,
        variantid: String,
        subscriptionid: String,
        tid: String,
        payload: String
    ) =
        subscriptionRepository.activateSubscription(caid, variantid, subscriptionid, tid, payload)

}
