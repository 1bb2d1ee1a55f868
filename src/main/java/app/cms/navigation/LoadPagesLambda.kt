/*
 * Fetches the named pages concurrently in the given scope and joins them into one JSON array.
 */
package app.cms.navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

class LoadPagesLambda(
    private val scope: CoroutineScope,
    private val repository: ConfigRepository,
    private val locale: String,
) {

    suspend operator fun invoke(pageNames: List<String>): JsonArray {
        val pagesFetched = pageNames.map { pageName ->
            scope.async {
                LoadPageLambda(pageName, locale, repository)(this)
            }
        }

        // The results keep input order, any failed fetch makes this throw, and no names gives an
        // empty array.
        val pages: List<JsonElement> = pagesFetched.awaitAll()

        return JsonArray(pages)
    }
}
