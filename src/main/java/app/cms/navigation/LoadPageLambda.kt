/*
 * Fetches one fixed page through the repository, the same call FetchPageLambda makes per name.
 */
package app.cms.navigation

import kotlinx.coroutines.CoroutineScope

class LoadPageLambda(
    private val pageName: String,
    private val locale: String,
    private val repository: ConfigRepository,
) {

    suspend operator fun invoke(scope: CoroutineScope) = repository.updateAccount(pageName, locale)
}
