/*
 * Assembles a CMS navigation menu as one JSON tree. loadMenu fetches the root document, then calls
 * loadPages in stages for its items, their menuitems and the pages they reference.
 * loadAndMergeMenus follows those pages through menus, containers and sub-menus, recursing on
 * further page references. Every loaded object goes into one map keyed by documentId.
 * resolveReferences then replaces each string that names a key with that document, resolved in
 * turn. mergeNavigationEntries does the same resolution for entries the caller supplies.
 */
package app.cms.navigation

import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object MenuLoader {

    init { Json(builderAction = JsonSettings.JSON_SETTINGS) }

    @Throws(Exception::class)
    suspend fun loadMenu(
        id: String,
        fetch: suspend (String) -> JsonObject,
        loadPages: suspend (List<String>) -> JsonArray,
    ): JsonObject {
        // Shared by every loading stage; a later document with the same documentId replaces an
        // earlier one.
        val documents = mutableMapOf<String, JsonObject>()

        try {
            val page = fetch(id).jsonObject
            // The result is read back under id, so the root's documentId must equal id; otherwise
            // the !! below throws and is reported as Invalid response.
            documents[page.documentId] = page

            val response = loadPages(page.stringValues("items"))
            documents.putObjects(response)

            val childFrames = response.collectValues("menuitems")
            // loadPages is skipped when no item lists any menuitems, and an empty array stands in.
            val childResponse = childFrames.takeUnless { it.isEmpty() }?.let { loadPages(it) } ?: JsonArray(emptyList())
            documents.putObjects(childResponse)

            // Page references from both item levels are merged and deduplicated before they are
            // followed as menus.
            val menuRefs = (response.collectValues("page") + childResponse.collectValues("page")).distinct()
            loadAndMergeMenus(loadPages, documents, menuRefs)

            // Every document is resolved, but only the root's resolved tree is returned.
            val resolved = documents.mapValues { (_, doc) -> resolveReferences(doc, documents) }
            return resolved[id]!!
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            e.printStackTrace()
            throw Exception("Invalid response", e)
        }
    }

    suspend fun loadAndMergeMenus(
        loadPages: suspend (List<String>) -> JsonArray,
        documents: MutableMap<String, JsonObject>,
        menuRefs: List<String>,
    ) {
        // An empty reference list ends the recursion.
        if (menuRefs.isEmpty()) return

        val fetchedMenus = loadPages(menuRefs)
        documents.putObjects(fetchedMenus)

        // Each container object is stored as a document of its own; a container element that is
        // not an object makes jsonObject throw.
        val menuItemFrames = fetchedMenus.map { it.jsonObject }.flatMap { menu ->
            when (val dynamic = menu["containers"]) {
                is JsonArray -> dynamic.map { it.jsonObject }
                else -> emptyList()
            }
        }
        documents.putObjects(menuItemFrames)

        // Menu references holding the literal text "null" are dropped.
        val subMenuRefs = fetchedMenus.flatMap { it.jsonObject.stringValues("menu") }.distinct().filterNot { it == "null" }
        if (subMenuRefs.isNotEmpty()) {
            val subMenus = loadPages(subMenuRefs)
            documents.putObjects(subMenus)
            // second-level items reference pages via "page" -> follow to those pages
            val subItemRefs = subMenus.flatMap { it.jsonObject.stringValues("items") }.distinct()
            val pages = loadPages(subItemRefs)
            documents.putObjects(pages)
            // recurse in case level-2 items are themselves menu-pages
            if (pages.isNotEmpty()) {
                // Page references of the loaded pages are fed back in as menu references for
                // another level.
                val pages = pages.collectValues("page").distinct()
                loadAndMergeMenus(loadPages, documents, pages)
            }
        }

        val itemRefs = menuItemFrames.flatMap { it.stringValues("items") }.distinct()
        // Items named by the container frames are the last documents loaded at this level.
        val children = itemRefs.takeIf { it.isNotEmpty() }?.let { loadPages(it) } ?: JsonArray(emptyList())
        documents.putObjects(children)
    }

    /**
     * Collects the objects in [entries] by their document id, resolves them against each other
     * and then resolves the references of [baseMenuEntry] against them.
     */
    fun mergeNavigationEntries(baseMenuEntry: JsonObject, vararg entries: JsonElement?): JsonObject {
        // Arrays are spread by the documentId of each element, single objects are keyed directly,
        // and null or primitive entries are skipped.
        val mergedMenuEntries = buildMap<String, JsonObject> {
            for (dynamic in entries) {
                if (dynamic is JsonArray) {
                    putObjects(dynamic)
                } else if (dynamic is JsonObject) {
                    this[dynamic.documentId] = dynamic
                }
            }
            // the base entry must not resolve to itself
            remove(baseMenuEntry.documentId)
        }
        // the collected entries are resolved first, then the base entry against them
        val resolvedEntries = mergedMenuEntries.entries.associate { it.key to resolveReferences(it.value, mergedMenuEntries) }
        // The base entry is resolved against entries that are already resolved, which spares a
        // second lookup pass.
        return resolveReferences(baseMenuEntry, resolvedEntries)
    }

    fun resolveReferences(
        entry: JsonObject,
        documents: Map<String, JsonObject>,
    ): JsonObject {
        val updatedMembers = entry.mapNotNull { (key, value) ->
            // don't touch some known fields
            if (key in listOf("documentId", "_meta", "id")) return@mapNotNull key to value
            when (value) {
                is JsonArray -> key to JsonArray(
                    value.mapNotNull {
                        // Inside arrays, objects are resolved recursively, matching strings are
                        // replaced, nested arrays are dropped, and other primitives stay as they
                        // are.
                        if (it is JsonObject) return@mapNotNull resolveReferences(it, documents)
                        if (it !is JsonPrimitive) return@mapNotNull null
                        if (it.isString && it.content in documents) {
                            return@mapNotNull resolveReferences(documents[it.content]!!, documents)
                        }

                        it
                    },
                )

                is JsonObject -> key to resolveReferences(value, documents)

                is JsonPrimitive -> key to (if (value.isString && value.content in documents) {
                    // For example, "menu": "m1" with "m1" in documents becomes the resolved m1
                    // object; a number is kept as is.
                    resolveReferences(documents[value.content]!!, documents)
                } else {
                    value
                })

                else -> null
            }
        }

        return JsonObject(updatedMembers.toMap())
    }

    val JsonObject.documentId: String
        get() = (this["documentId"]?.jsonPrimitive?.content ?: "").ifEmpty {
            // When documentId is missing or empty, the id inside _meta is used.
            this["_meta"]?.jsonObject?.let { it["id"]?.jsonPrimitive?.content } ?: ""
        }

    fun JsonArray.collectValues(attribute: String): List<String> =
        map { it.jsonObject }.flatMap { it.stringValues(attribute) }

    private fun MutableMap<String, JsonObject>.putObjects(elements: Collection<JsonElement>) {
        // The element must be an object, or jsonObject throws.
        elements.forEach { put(it.jsonObject.documentId, it.jsonObject) }
    }

    private fun JsonObject.stringValues(attribute: String): List<String> =
        when (val value = this[attribute]) {
            // A string or an array of strings gives its values; non-string array elements are
            // ignored, and a non-string primitive such as 5 yields its text "5".
            null -> emptyList<String>()
            is JsonArray -> value.filterIsInstance<JsonPrimitive>()
                .filter(JsonPrimitive::isString)
                .map { it.jsonPrimitive.content }

            is JsonPrimitive -> listOfNotNull(value.contentOrNull)
            else -> emptyList()
        }
}
