/*
 * Logs the user out through the content API and returns the outcome.
 */
package app.auth

class ClearSessionTask(private val repository: FavoriteRepository) {

    suspend operator fun invoke(): Result<Unit> =
        runCatchingWithLog {
            repository.getContentApi().logout()
        }
}
