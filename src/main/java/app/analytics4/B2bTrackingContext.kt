package app.analytics4

/**
 * Context shared across B2B tracking events.
 */
data class B2bTrackingContext(
    /** Screen the event originates from. */
    val sourceScreen: String,

    /** Whether the user is logged in. */
    val isLoggedIn: Boolean,

    /** Whether streaming providers were detected for the user. */
    val providersDetected: Boolean = false,

    /** Content id, or null when not available. */
    val contentId: String? = null,

    /** Content type, or null when not available. */
    val contentType: String? = null,

    /** Connectivity type; "unknown" when not given. */
    val networkType: String = "unknown",
)
