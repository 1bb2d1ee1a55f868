/*
 * Sends events to a list of trackers, starting each enabled one at construction. trackEvent sends
 * a bare name plus the dispatcher's properties. track runs a setup block on a fresh EventBuilder,
 * merges those properties in, and sends the result. Each tracker in the list, enabled or not,
 * receives track and then dispatch(2).
 */
package app.analytics4

import app.diagnostics.reportError
import tracking.Phase

class EventDispatcher(
    val trackers: ArrayList<Phase>,
    private val properties: Map<String, String>?,
) : AnalyticsHub {

    init {
        trackers.forEach { if (it.isEnabled) it.start() }
    }


    fun trackEvent(name: String) {
        if (name.isEmpty()) throw IllegalArgumentException("Events should contain a name look at EVENT annotation class")

        // PropertiesFactory returns a new map on each call, so events never share the dispatcher's
        // own map instance.
        val propertyRef: MutableMap<String, String>? by lazy(PropertiesFactory)
        val dynamic = propertyRef
        var props: Map<String, String>? = dynamic

        if (dynamic != null) {
            if (this.properties != null && this.properties.isNotEmpty()) {
                dynamic.putAll(this.properties)
            }
        } else {
            props = this.properties
        }
        val eventObj = TrackerEvent(name = name, properties = props)


        for (tracker in this.trackers) {
            if (eventObj.name.isNotEmpty()) {
                val event: TrackerEvent = eventObj

                tracker.track(event)
                tracker.dispatch(2)
            }
        }
    }

    override fun track(setup: (EventBuilder) -> Any?) {
        val builder = EventBuilder()
        setup.invoke(builder)
        // Throws IllegalArgumentException if setup left the name unset or empty; on a shared key,
        // the dispatcher's properties overwrite the setup's.
        val built = builder.build(properties)

        for (tracker in this.trackers) {
            if (built.name.isNotEmpty()) {
                tracker.track(built)

                tracker.dispatch(2)
            }
        }

        // The exception is logged once, however many trackers there are.
        if (built.name.isNotEmpty() && this.trackers.isNotEmpty()) {
            built.exception?.let { reportError(null, it) }
        }
    }
}
