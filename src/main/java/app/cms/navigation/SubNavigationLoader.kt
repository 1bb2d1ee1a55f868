/*
 * Builds the sub-navigation routes for one page. It reads the root element from
 * repository.updateAccount, fetches each id in its mappings array concurrently in scope, then
 * fetches each distinct page id found in those results. The root, first-round results,
 * second-round documents and their containers are merged by MenuLoader.mergeNavigationEntries.
 * Each merged mapping with a page becomes a SubNavigationRoute, and any throw gives a failed
 * Result.
 */
package app.cms.navigation

import app.cms.model.CmsPage
import extensions.runCatchingWithLog
import json.JsonFormat
import app.elbedor.serial.PageSerializer
import app1001.common.domain.model.cms.SubNavigationRoute
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

class SubNavigationLoader(
    private val scope: CoroutineScope,
    private val repository: ConfigRepository,
    private val pageName: String,
    private val language: String
) {
    suspend fun load(): Result<List<SubNavigationRoute>> = runCatchingWithLog {
        val rootJson = repository.updateAccount(pageName, language).jsonObject

        // Mapped pages are fetched concurrently in scope; a failed fetch gives an empty document.
        // No "mappings" key gives an empty array.
        val pendingResult = rootJson["mappings"]?.let { mappingsElement ->
            mappingsElement.jsonArray
                .map { it.jsonPrimitive.content }
                .map { pageId ->
                    scope.async {
                        LoadPageLambda(pageId, language, repository)(this)
                    }
                }.awaitAll().run {
                    // awaitAll returns results in the order of the mapping ids.
                    JsonArray(this)
                }
        } ?: JsonArray(emptyList())

        // Keeps results whose page key holds a primitive; a non-primitive page value makes
        // jsonPrimitive throw, failing the whole load.
        val pages = pendingResult
            .filter {
                it.jsonObject["page"]
                    ?.let { content -> content.jsonPrimitive.content } != null
            }

        // Keyed by page id, so duplicates collapse: results with page ids a, b, a give two keys, a
        // and b, and two second-round fetches. The filter above makes the !! hold.
        val mainPageIdMap = mutableMapOf<String, JsonElement>()
        pages.forEach { json ->
            val pageId = json.jsonObject["page"]
                ?.let { it.jsonPrimitive.content }!!
            mainPageIdMap[pageId] = json
        }

        // Second-round documents and their containers share this map by documentId, so a container
        // with the same id replaces its document.
        val pages2 = mutableMapOf<String, JsonObject>()

        // Second concurrent round, one container fetch per distinct page id.
        val pendingResult2 = mainPageIdMap.keys.toList().map { pageName ->
            scope.async {
                // Fetch order follows mainPageIdMap's keys, which mutableMapOf keeps in insertion
                // order.
                LoadPageLambda(pageName, language, repository)(this)
            }
        }.awaitAll().run {
            JsonArray(this)
        }

        pendingResult2.forEach { json ->
            pages2[with(MenuLoader) { json.jsonObject.documentId }] = json.jsonObject
        }
        // An absent or non-array containers value adds nothing; each element must be an object or
        // jsonObject throws.
        val containers = pendingResult2.flatMap {
            (it.jsonObject["containers"] as? JsonArray)?.let { content ->
                content.map { it.jsonObject }
            } ?: emptyList()
        }.run { JsonArray(this) }

        containers.forEach { json ->
            pages2[with(MenuLoader) { json.jsonObject.documentId }] = json.jsonObject
        }

        // Merge the root document with the fetched pages and their containers
        val navigationRoutes = MenuLoader.mergeNavigationEntries(
            rootJson,
            pendingResult,
            *pages2.values.toTypedArray(),
            containers
        )

        // Parse the navigation routes
        navigationRoutes["mappings"]?.let { mappingsElement ->
            mappingsElement.jsonArray
                .filter { it.jsonObject["page"] != null }
                .map { json ->
                    val jsonObj = json.jsonObject
                    // A missing title or route becomes an empty string; the page filter above lets
                    // the !! below hold.
                    val name = jsonObj["title"]?.let { it.jsonPrimitive.content } ?: ""
                    val route = jsonObj["route"]?.let { it.jsonPrimitive.content } ?: ""
                    // A decode or mapping throw fails the whole Result instead of skipping this
                    // one route.
                    val pageWrapper = JsonFormat.decodeFromJsonElement<CmsPage>(
                        PageSerializer, jsonObj["page"]!!
                    )
                    SubNavigationRoute(
                        title = name,
                        route = route,
                        page = repository.pageToDomainMapper.mapPage(pageWrapper)
                    )
                }
        } ?: emptyList()
    }
}
