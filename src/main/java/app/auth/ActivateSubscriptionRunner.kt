/*
 * Activates a subscription by sending the held request to the content API, running the call
 * through DispatcherWrapper.manager with the repository's local auth data source.
 */
package app.auth

import app.auth2.DispatcherWrapper
import app1001.common.domain.model.subscription.ActivateSubscriptionRequest
import kotlinx.coroutines.CoroutineScope

class ActivateSubscriptionRunner(
    private val repository: FavoriteRepository,
    private val request: ActivateSubscriptionRequest,
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        DispatcherWrapper.manager(repository.localUserAuthDataSource) {
            repository.getContentApi().activateSubscription(request)
        }
}
