/*
 * Gathers entries in one insertion-ordered map, keyed by plugin class in installPlugin and by name
 * in put, and build hands that map to JsonObject.
 */
package prironia

import json.JsonElement
import json.JsonObject
import plugins.Plugin

// Every kind starts with an empty map.
class JsonObjectBuilder(kind: Int) {

	@PublishedApi internal val plugins = LinkedHashMap<Any, Any>()

	fun installPlugin(plugin: Plugin) {
		val key = plugin::class
		// A second plugin of the same class throws IllegalArgumentException.
		require(!plugins.containsKey(key)) { "A plugin of the same type is already registered" }
		plugins.put(key, plugin)
	}

	@Suppress("UNCHECKED_CAST")
	fun build(): JsonObject = JsonObject(plugins as Map<String, JsonElement>)
	
	fun put(name: String, element: JsonElement): JsonElement? = plugins.put(name, element) as JsonElement?
}
