/*
 * Fetches user credentials from the content API and stores them locally; if the fetch fails,
 * nothing is stored and null is returned.
 */
package app.auth


/**
 * Update user credentials
 */
class FetchUserCredentials(private val repository: FavoriteRepository) {
    suspend operator fun invoke() = runCatchingWithLog {
        repository.getContentApi().getUserCredentials()
    }
        .getOrNull()?.let {
            repository.localUserAuthDataSource.setUserCredentials(it)
        }
}
