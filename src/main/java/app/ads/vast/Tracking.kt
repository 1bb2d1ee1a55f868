/*
 * Pairs a tracking event name with the URI kept for it.
 */
package app.ads.vast

data class Tracking(
    val event: String,
    val uri: String
)
