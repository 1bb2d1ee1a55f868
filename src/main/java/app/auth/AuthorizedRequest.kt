/*
 * Fetches the remote config through the content API, sending empty strings for null arguments.
 */
package app.auth

class AuthorizedRequest(
    private val repo: FavoriteRepository,
    private val form: String?,
    private val id: String?,
) {

    suspend operator fun invoke() = runCatchingWithLog {
        repo.getContentApi().getRemoteConfig(form.orEmpty(), id.orEmpty())
    }

}
