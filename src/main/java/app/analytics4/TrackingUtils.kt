package app.analytics4

import app.util3.AnalyticsHolder

object TrackingUtils {

    val NAME_CAMEL_BOUNDARY = Regex("([a-z0-9])([A-Z])")
    val NAME_SEPARATORS     = Regex("[\\s-]+")

    /**
     * Writes `provider_name` as lowercase snake_case: an underscore is inserted at
     * lower/digit-to-upper boundaries, runs of whitespace and hyphens become a single
     * underscore, and the result is lowercased.
     */
    fun putProviderName(event: EventBuilder, providerName: String) {
        // Example: "PrimeVideo Plus" becomes "Prime_Video Plus", then "Prime_Video_Plus", then
        // "prime_video_plus".
        val camelFixed = NAME_CAMEL_BOUNDARY.replace(providerName, "$1_$2")
        // A run such as " - " turns into a single underscore.
        val sepFixed = NAME_SEPARATORS.replace(camelFixed, "_")

        val value = sepFixed.lowercase()

        event.putProperty("provider_name", value)
    }

    /**
     * Tracks [eventName] on the app's analytics dispatcher.
     *
     * @param eventName name of the event
     * @param context   screen, auth state and content metadata
     * @param block     per-event properties
     */
    fun track(
        eventName: String,
        context: B2bTrackingContext,
        block: (EventBuilder) -> Any?,
    ) {
        // The event body, moved here from the merged app/action/MultiActionLambda.kt (kind 6).
        AnalyticsHolder.get().track { builder ->
            builder.name = eventName
            // content_id is left out entirely when null, while network_type is always sent.
            context.contentId?.let { builder.putProperty("content_id", it) }
            builder.putProperty("network_type", context.networkType)
            block.invoke(builder)
        }
    }
}
