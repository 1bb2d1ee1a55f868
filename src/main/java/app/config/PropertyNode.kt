/*
 * Treats a flat string map as a tree of dotted keys. child narrows the path prefix over the same
 * shared map, and readList reads the "size" key under the path, then returns the values stored
 * under indices 0 until that size.
 */
package app.config

import app.player3.joinDotted
import config.ConfigException

/** Walks a hierarchical property keyset ("parent.child.size", "parent.child.0", ...). */
class PropertyNode(
    val map: LinkedHashMap<String, String> = LinkedHashMap(),
    val path: String = "",
) {
    fun readList(): List<String> {
        val sizeKey = joinDotted(path, "size")
        val size =
            (map[sizeKey] ?: throw ConfigException("Property $path.size not found.", null))
                .toInt()
        return (0 until size).map { index -> map[joinDotted(path, index.toString())]!! }
    }

    fun child(key: String): PropertyNode? {
        val parent = joinDotted(path, key)
        // A node exists if it holds its own value or a list size key.
        return if (map.containsKey(parent) || map.containsKey(joinDotted(parent, "size"))) {
            PropertyNode(map, parent)
        } else null
    }
}
