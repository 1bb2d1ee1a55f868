/*
 * Fetches the token for one content id from the content API, returning it in a Result with a null
 * token turned into an empty string.
 */
package app.auth

class FetchContentTokenCoroutine(
    private val contentId: String,
    private val repository: FavoriteRepository,
) {

    suspend operator fun invoke(): Result<String> = runCatchingWithLog {
        val response = repository.getContentApi().fetchContentToken(contentId)
        response.token.orEmpty()
    }
}
