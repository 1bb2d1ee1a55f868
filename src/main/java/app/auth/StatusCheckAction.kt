/*
 * Checks the given code through the content API; the Result holds true only for status "ok".
 */
package app.auth

internal class StatusCheckAction(
    private val repository: FavoriteRepository,
    private val code: String,
) {
    suspend operator fun invoke(): Result<Boolean> = runCatchingWithLog {
        repository.getContentApi().checkStatus(code).status == "ok"
    }
}
