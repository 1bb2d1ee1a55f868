/*
 * Collects an event's name, optional exception and per-event properties, then turns them into a
 * TrackerEvent merged with properties the caller supplies.
 */
package app.analytics4

class EventBuilder {
    var name: String? = null
    var exception: Throwable? = null
    val properties: MutableMap<String, String>? by lazy(PropertiesFactory)

    fun build(map: Map<String, String>?): TrackerEvent {
        require(!name.isNullOrEmpty()) { "Events should contain a name look at EVENT annotation class" }
        val dyn = this.properties

        val props = when {
            dyn != null -> {
                // putAll overwrites, so the supplied map wins on shared keys: builder {a=1} with
                // map {a=2} gives {a=2}.
                if (map.isNullOrEmpty()) dyn else dyn.apply { putAll(map) }
            }
            else -> map
        }

        return TrackerEvent(name.orEmpty(), props, exception)
    }

    fun putProperty(key: String, value: String) {
        // Adds only keys that are absent; putAllProperties below overwrites instead.
        this.properties?.takeUnless { key in it }?.put(key, value)
    }

    fun putAllProperties(fromMap: Map<String, String>) {
        this.properties?.let {
            for ((k, v) in fromMap) it[k] = v
        }
    }
}
