package analytics

import app1001.common.domain.model.subscription.PremiumContentType

/**
 * Keeps the one-time flags analytics events need (first launch, first main screen, first watch
 * after subscribing); each consume call answers true once, until clearUserData.
 */
interface LocalAnalyticsDataSourceHelper {
    suspend fun consumeFirstAppLaunch(): Boolean

    suspend fun consumeFirstMainScreenOpen(): Boolean

    suspend fun consumeFirstStartWatchAfterSubscribing(
        userSubscriptionType: Int,
        premiumContentType: PremiumContentType,
    ): Boolean

    suspend fun clearUserData()
}
