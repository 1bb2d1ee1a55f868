package app.isp.activation

/**
 * Opens the how-to-watch screen for a content item.
 */
data class OpenHowToWatch(
    val contentId: String,
    val contentType: String,
) : AuthEvent
