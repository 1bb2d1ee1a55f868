/*
 * Fetches the latest subscription, turning thrown errors into a failed Result.
 */
package app.auth

import app1001.common.domain.model.subscription.SubscriptionLatestResponse

suspend fun FavoriteRepository.fetchSubscriptionLatest(): Result<SubscriptionLatestResponse> {
    return runCatchingWithLog { getContentApi().getSubscriptionLatest() }
}
