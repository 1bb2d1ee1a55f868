/*
 * Fetches user credentials from the content API and stores them locally; a failed fetch returns
 * null and stores nothing.
 */
package app.auth

class UserCredentialsLoader(
    private val repository: FavoriteRepository,
) {
    suspend operator fun invoke(): Unit? {
        return runCatchingWithLog {
            repository.getContentApi().getUserCredentials()
        }.getOrNull()?.let { userCredentials ->
            repository.localUserAuthDataSource.setUserCredentials(userCredentials)
        }
    }
}
