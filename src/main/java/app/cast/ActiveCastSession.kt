/*
 * Immutable snapshot of a cast session; every field is optional and defaults to null.
 */
package app.cast

data class ActiveCastSession(
    val startedAtMs: Long? = null,
    val sourceSurface: String? = null,
    val content: CastContent? = null,
    val trackedSessionId: String? = null,
    val trackedSourceSurface: String? = null,
)
