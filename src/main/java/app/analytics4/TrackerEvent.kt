/*
 * Immutable event handed to trackers; properties may be null.
 */
package app.analytics4

data class TrackerEvent(
    val name: String,
    val properties: Map<String, String>?,
    val exception: Throwable? = null
)
