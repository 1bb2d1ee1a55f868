/*
 * Triggers a subscription refresh and reports errors through the returned Result.
 */
package app.auth

suspend fun FavoriteRepository.refreshSubscription(): Result<Unit> {
    return runCatchingWithLog { getContentApi().refreshSubscription() }
}
