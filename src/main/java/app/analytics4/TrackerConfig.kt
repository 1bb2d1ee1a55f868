package app.analytics4

import tracking.Phase

/**
 * What the setup lambda of BUILD_EVENT fills in: the trackers to start and the properties added
 * to every event.
 */
class TrackerConfig {
    val trackers: ArrayList<Phase> = ArrayList()
    var properties: Map<String, String>? = null
}
