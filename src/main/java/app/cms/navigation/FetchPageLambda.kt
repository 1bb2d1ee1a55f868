/*
 * Fetches one named page through the repository in a fixed locale.
 */
package app.cms.navigation

class FetchPageLambda(
    private val repository: ConfigRepository,
    private val locale: String,
) {
    suspend operator fun invoke(pageName: String) = repository.updateAccount(pageName, locale)
}
