/*
 * Fetches locale strings from the content API, wrapped by runCatchingWithLog.
 */
package app.auth

class MapLoader(
    private val repository: FavoriteRepository,
) {
    suspend operator fun invoke(): Result<Map<*, *>> =
        runCatchingWithLog {
            repository.getContentApi().getLocaleStrings()
        }
}
