/*
 * Adds the subscription id as a favorite through the favorites API, running the call via
 * DispatcherWrapper.manager with the local auth data source.
 */
package app.auth

import app.auth2.DispatcherWrapper
import kotlinx.coroutines.CoroutineScope

class RunSendMessageAction(
    private val subscriptionId: String,
    private val repository: FavoriteRepository,
) {
    suspend operator fun invoke(scope: CoroutineScope) =
        DispatcherWrapper.manager(repository.localUserAuthDataSource) {
            repository.getFavoritesApi().addFavorite(subscriptionId)
        }
}
