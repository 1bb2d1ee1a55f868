/*
 * Holds one ended cast session's details, as passed to onSessionEnded.
 */
package app.cast

data class CastSessionSummary(
    val content: CastContent?,
    val sessionId: String,
    val sourceSurface: String?,
    val deviceName: String,
    val durationSeconds: Long,
)
