package app.cast

/**
 * Reported once per session id and source when content starts on a cast device.
 */
data class CastConnectionInfo(
    val trigger: CastContent,
    val sessionId: String,
    val sourceSurface: String,
    val deviceName: String,
    val startPositionSeconds: Int,
)
